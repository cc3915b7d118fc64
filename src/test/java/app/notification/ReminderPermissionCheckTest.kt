/*
 * Drives reminderPermissionCheck with each mix of exact alarm ability and reminder set-up, then
 * reads the two flags it sets on the nav bar view model. A second test raises the notification
 * flag on a live nav bar and follows it through the alert, the analytics event and the settings
 * screen opened by the positive button.
 */
package app.notification

import android.content.DialogInterface
import android.provider.Settings
import app.ui.callbacks.navBar
import com.prinelio.core.data.repository.*
import com.prinelio.core.util.AnalyticsManager
import com.prinelio.core.data.room.dao.NavBarDao_Impl
import com.prinelio.core.ui.navbar.NavBarViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class ReminderPermissionCheckTest {
    private val app = RuntimeEnvironment.getApplication()
    private val reminders = RemindersRepository(app)

    // Returns the reminder flag first and the notification flag second, after the check has run on
    // a fresh view model.
    private fun check(exactAlarms: Boolean, setUp: Boolean) = runBlocking {
        ShadowAlarmManager.setCanScheduleExactAlarms(exactAlarms)
        reminders.setReminderSetUp(setUp)
        val vm = NavBarViewModel({ NavTriggerRepository() }, { reminders }, { NavBarDao_Impl() })
        reminderPermissionCheck(app, vm)
        vm.reminderEnabled.value to vm.notificationEnabled.value
    }

    @Test
    fun eachMissingPermissionRaisesItsFlag() {
        // Set-up reminders without exact alarms raise the reminder flag. With exact alarms, the
        // notification flag rises because notification permission is still missing. Without set-up
        // reminders, neither flag is raised.
        assertEquals(listOf(true to false, false to true, false to false), listOf(check(false, true), check(true, true), check(false, false)))
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        // Once notifications are granted and exact alarms are allowed, nothing is flagged.
        assertEquals(false to false, check(true, true))
    }

    @Test
    fun theNavBarCollectsTheFlagAndShowsTheAlert() {
        val navBar = navBar()
        val activity = navBar.requireActivity()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val flag = navBar.navBarViewModel.value.notificationEnabled.apply { value = true }
        // Lets the nav bar collect the raised flag, show its alert and reset the flag.
        ShadowLooper.idleMainLooper()
        assertFalse(flag.value)
        assertEquals(mapOf("screen_name" to "NotificationReminderModal"), AnalyticsManager.events.last().params)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Would you like to enable alerts?" to "We recommend that you turn alerts on so Connect can tell you about your visit.", shadowOf(dialog).run { title to message })
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(activity.application).nextStartedActivity
        // Accepting the alert opens this app's notification settings, identified by its package
        // name.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS to activity.packageName, intent.action to intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
