package app.notification

import android.content.Intent
import android.provider.Settings
import com.prinelio.core.ui.navbar.NavBarFragment

/** Opens the system settings page where the app's notifications are turned on. */
fun handleNotificationAccess(fragment: NavBarFragment) {
    val context = fragment.requireContext()
    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
