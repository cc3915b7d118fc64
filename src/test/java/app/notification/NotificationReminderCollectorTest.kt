package app.notification

import android.content.DialogInterface
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.util.AnalyticsManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NotificationReminderCollectorTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val navBar = NavBarFragment().also { activity.supportFragmentManager.beginTransaction().add(it, null).commitNow() }

    @Test
    fun trueClearsTheFlagShowsTheAlertAndEnableOpensSettings() = runBlocking {
        val flag = navBar.navBarViewModel.value.notificationEnabled.apply { value = true }
        NotificationReminderCollector(navBar).emit(true)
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

    @Test
    fun falseShowsNothing() = runBlocking {
        NotificationReminderCollector(navBar).emit(false)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
