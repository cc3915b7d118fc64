/*
 * Checks DialogDismissHandler by setting it as a real dialog's dismiss listener, then showing and
 * dismissing the dialog so the platform calls it. Mode 0, given a BooleanRef holding true, must
 * log a reminder-modal event whose enable value is true. Mode 1 must run its lambda exactly once.
 */
package app.ui.callbacks

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.prinelio.core.util.AnalyticsManager
import kotlin.jvm.internal.Ref
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DialogDismissHandlerTest {
    @Test
    fun mode0LogsFlagMode1RunsCallback() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dismissWith = { handler: DialogDismissHandler ->
            Dialog(activity).apply { setOnDismissListener(handler); show(); dismiss() }
            ShadowLooper.idleMainLooper()
        }
        val ref = Ref.BooleanRef()
        ref.element = true
        dismissWith(DialogDismissHandler(ref, 0))
        assertEquals(AnalyticsManager.Event("NotificationReminderModal", mapOf("enable" to true)), AnalyticsManager.events.last())
        var runs = 0
        dismissWith(DialogDismissHandler({ runs++ }, 1))
        assertEquals(1, runs)
    }
}
