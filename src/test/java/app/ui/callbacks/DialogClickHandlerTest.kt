/*
 * Checks DialogClickHandler by making it the positive-button listener of a real AlertDialog and
 * clicking that button, so the handler runs through the platform's click path. Mode 0, given a
 * BooleanRef holding true, must clear it. Mode 2, given an indoor navigation fragment, must raise
 * its route request count to 1 and pop the fragment.
 */
package app.ui.callbacks

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.fragment.app.*
import com.prinelio.core.ui.nav.IndoorNavFragment
import kotlin.jvm.internal.Ref
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DialogClickHandlerTest {
    @Test
    fun modesClearFlagConfirmToListenerAndRefreshThenPopNavigation() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val click = { owner: Any, mode: Int ->
            AlertDialog.Builder(activity).setPositiveButton("OK", DialogClickHandler(owner, mode)).show()
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
        }
        val ref = Ref.BooleanRef().apply { element = true }
        click(ref, 0)
        assertFalse(ref.element)
        val fm = activity.supportFragmentManager
        val nav = IndoorNavFragment()
        // The back stack entry is what lets the pop in mode 2 remove the fragment, so the lookup
        // by its tag then returns null.
        fm.beginTransaction().add(android.R.id.content, nav, "nav").addToBackStack(null).commit()
        ShadowLooper.idleMainLooper()
        click(nav, 2)
        assertTrue(nav.viewModel.value.routeRequests.value == 1 && fm.findFragmentByTag("nav") == null)
    }
}
