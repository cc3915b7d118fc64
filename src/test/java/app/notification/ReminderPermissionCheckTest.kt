package app.notification

import com.prinelio.core.data.repository.*
import com.prinelio.core.data.room.dao.NavBarDao_Impl
import com.prinelio.core.ui.navbar.NavBarViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class ReminderPermissionCheckTest {
    private val app = RuntimeEnvironment.getApplication()
    private val reminders = RemindersRepository(app)

    /** Gives (reminderEnabled, notificationEnabled). */
    private fun check(exactAlarms: Boolean, setUp: Boolean) = runBlocking {
        ShadowAlarmManager.setCanScheduleExactAlarms(exactAlarms)
        reminders.setReminderSetUp(setUp)
        val vm = NavBarViewModel({ NavTriggerRepository() }, { reminders }, { NavBarDao_Impl() })
        reminderPermissionCheck(app, vm)
        vm.reminderEnabled.value to vm.notificationEnabled.value
    }

    @Test
    fun eachMissingPermissionRaisesItsFlag() {
        assertEquals(listOf(true to false, false to true, false to false), listOf(check(false, true), check(true, true), check(false, false)))
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        assertEquals(false to false, check(true, true))
    }
}
