package app.notification

import com.prinelio.core.data.repository.*
import com.prinelio.core.data.room.dao.NavBarDao_Impl
import com.prinelio.core.ui.navbar.NavBarViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class ReminderPermissionCheckTest {
    private val app = RuntimeEnvironment.getApplication()
    private val reminders = RemindersRepository(app)
    private val vm = NavBarViewModel({ NavTriggerRepository() }, { reminders }, { NavBarDao_Impl() })

    /** Runs the check; gives (reminderEnabled, notificationEnabled). */
    private fun check(exactAlarms: Boolean, setUp: Boolean) = runBlocking {
        ShadowAlarmManager.setCanScheduleExactAlarms(exactAlarms)
        reminders.setReminderSetUp(setUp)
        reminderPermissionCheck(app, vm)
        vm.reminderEnabled.value to vm.notificationEnabled.value
    }

    @Test
    fun aSetUpReminderWithoutExactAlarmsRaisesOnlyTheReminderFlag() = assertEquals(true to false, check(false, true))

    @Test
    fun withExactAlarmsButNoNotificationPermissionTheNotificationFlagRises() = assertEquals(false to true, check(true, true))

    @Test
    fun noReminderSetUpOrNotificationsGrantedRaisesNothing() {
        assertEquals(false to false, check(false, false))
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        assertEquals(false to false, check(true, true))
    }
}
