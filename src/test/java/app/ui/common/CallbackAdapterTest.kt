/*
 * Checks that CallbackAdapter, built from an integer kind and a block, runs the block for
 * keyboard-action, focus, LatLng, Boolean and Throwable arguments and returns the block's result
 * for an unknown kind. It also checks that kind 10 turns the block's GoogleMapOptions into a
 * MapView tagged with a MapViewHolder, which starts and resumes once it is attached to a
 * FragmentActivity.
 */
package app.ui.common

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.input.ImeAction
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.*
import com.google.android.gms.maps.model.LatLng
import maps.MapViewHolder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    private var runs = 0
    // Wraps a counting block in an adapter of kind k. Each run bumps runs and returns "r", so the
    // test can see both that the block ran and what invoke passed back.
    private fun ca(k: Int, arg: Any?) = CallbackAdapter(k) { runs++; "r" }.invoke(arg)

    @Test
    fun typedAndFocusCallbacksRunBlock() {
        val keys = object : KeyboardActionScope { override fun defaultKeyboardAction(imeAction: ImeAction) {} }
        val focused = object : FocusState { override val isFocused = true; override val hasFocus = true; override val isCaptured = false }
        // Each of the kinds 0, 2, 4, 5 and 6 gets an argument of the type it expects, and all five
        // must run the block, giving runs == 5.
        mapOf(0 to keys, 2 to focused, 4 to LatLng(1.0, 2.0), 5 to true, 6 to Throwable()).forEach { (k, a) -> ca(k, a) }
        assertEquals(5, runs)
        // Kind 42 with a null argument is still expected to hand back the block's "r".
        assertEquals("r", ca(42, null))
        val options = GoogleMapOptions()
        // Kind 10 takes the application as its argument and uses the block's value as the map's
        // options.
        val view = CallbackAdapter(10) { options }.invoke(RuntimeEnvironment.getApplication()) as MapView
        assertSame(options, view.map.options)
        assertTrue(view.tag is MapViewHolder)
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().setContentView(view)
        // Setting the view as the activity's content is expected to move the MapView through both
        // start and resume.
        assertTrue(view.started && view.resumed)
    }
}
