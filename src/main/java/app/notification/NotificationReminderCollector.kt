/*
 * Reacts to a Boolean flow, and only true values do anything. On true, it atomically sets the view
 * model's notificationEnabled to false, then asks the user through a dialog shown by the fragment
 * whether to enable alerts. Choosing Enable hands off to handleNotificationAccess. The screen is
 * tracked in analytics either way.
 */
package app.notification

import androidx.appcompat.app.AlertDialog
import com.prinelio.core.R
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.util.AnalyticsManager
import kotlinx.coroutines.flow.FlowCollector

class NotificationReminderCollector(private val navBarFragment: NavBarFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            val reminderShown = navBarFragment.navBarViewModel.value.notificationEnabled
            // The retry loop ends once compareAndSet succeeds. The new value does not depend on
            // the old one, so this acts as an atomic set to false.
            while (true) {
                val expect = reminderShown.value
                if (reminderShown.compareAndSet(expect, false)) break
            }
            var result = false
            // With no context, no dialog is built, but the analytics call below still runs.
            navBarFragment.context?.let { context ->
                AlertDialog.Builder(context).apply {
                    setTitle(R.string.would_you_like_to_enable_alerts)
                    setMessage(
                        navBarFragment.resources.getString(
                            R.string.recommend_that_you_turn_alerts_on,
                            navBarFragment.getString(R.string.app_name),
                        ),
                    )
                    setPositiveButton(R.string.enable) { _, _ ->
                        handleNotificationAccess(navBarFragment)
                        result = true
                    }
                    setNegativeButton(R.string.not_now) { _, _ -> result }
                    setOnDismissListener { result }
                    navBarFragment.showDialog(this)
                }
            }
            // The screen is tracked after the dialog is handed to showDialog, without waiting for
            // a button.
            AnalyticsManager.trackScreen("NotificationReminderModal")
        }
    }
}
