/*
 * Decides which prompt flag in the view model to raise. When the reminder permission is required
 * but not granted and a reminder is already set up, it raises reminderEnabled and returns without
 * checking notifications. Otherwise, on Android 13 and above, it raises notificationEnabled when
 * POST_NOTIFICATIONS is not granted and the repository reports notifications ready.
 */
package app.notification

import android.Manifest
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.prinelio.core.ui.navbar.NavBarViewModel
import com.prinelio.core.util.isReminderPermissionGranted
import com.prinelio.core.util.isReminderPermissionRequired

suspend fun reminderPermissionCheck(context: ContextWrapper, viewModel: NavBarViewModel) {
    if (!context.isReminderPermissionGranted() &&
        context.isReminderPermissionRequired()
    ) {
        if (viewModel.remindersRepository.get().isReminderSetUp()) {
            // The compareAndSet loop retries until true is stored, which amounts to an atomic set.
            while (true) {
                val reminderEnabled = viewModel.reminderEnabled
                val expect = reminderEnabled.value
                if (reminderEnabled.compareAndSet(expect, true)) break
            }
            // The early return means at most one of the two flags is raised per call.
            return
        }
    }

    // TIRAMISU is API 33, where POST_NOTIFICATIONS is a runtime permission. Below it, this branch
    // is skipped.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
    ) {
        // Without a granted permission and a ready repository, nothing is changed.
        if (viewModel.remindersRepository.get().isNotificationReady()) {
            while (true) {
                val notificationEnabled = viewModel.notificationEnabled
                val expect = notificationEnabled.value
                if (notificationEnabled.compareAndSet(expect, true)) break
            }
        }
    }
}
