package app.notification

import android.content.DialogInterface
import android.provider.Settings
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.util.AnalyticsManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class NotificationReminderCollectorTest {
    @Test
    fun theNavBarCollectsTheFlagAndShowsTheAlert() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val navBar = activity.supportFragmentManager.fragments.filterIsInstance<NavBarFragment>().single()
        val flag = navBar.navBarViewModel.value.notificationEnabled.apply { value = true }
        ShadowLooper.idleMainLooper()
        assertFalse(flag.value)
        assertEquals(mapOf("screen_name" to "NotificationReminderModal"), AnalyticsManager.events.last().params)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Would you like to enable alerts?", shadowOf(dialog).title)
        assertEquals("We recommend that you turn alerts on so Connect can tell you about your visit.", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS to activity.packageName, intent.action to intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
