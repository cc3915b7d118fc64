/*
 * Checks that LocationDetailItem renders a place panel inside a LazyColumn and routes taps to the
 * callbacks in LocationDetailPanelData. Each callback appends its name to clicks, so the list
 * order shows which tap reached which handler. The item also reports its measured size, and some
 * taps start activities: a chooser and a view of the place's link.
 */
package app.location

import android.content.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.unit.*
import com.prinelio.core.model.local.place.*
import com.prinelio.core.ui.places.detail.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationDetailItemTest {
    private val clicks = mutableListOf<String>()
    /**
     * on(name) returns a callback that records name, so every handler passed to the panel can be
     * traced.
     */
    private fun on(name: String): () -> Unit = { clicks += name }
    /**
     * The place has id 7 and one Directions button, and the callbacks follow in the order close,
     * previous, next, website, transit, dismiss, share, addFavorite, removeFavorite.
     */
    private val data = LocationDetailPanelData(LocationDetail.PlaceData(false, 7, "Lab", "Tests", null, null, null, "Open", emptyList(), null, null,
        listOf(LocationButton.Directions), false, null), on("close"), on("previous"), on("next"), on("website"), on("transit"),
        on("dismiss"), on("share"), on("addFavorite"), on("removeFavorite"))

    @Test
    fun showsThePanelAndBarAndRoutesEachClick() {
        val sizes = mutableListOf<IntSize>()
        // The first argument collects each reported size, and placeDetails is the only other
        // callback here that records a name.
        val item = LocationDetailItem({ sizes += it }, data, RuntimeEnvironment.getApplication(), {}, {}, {}, on("placeDetails"), 12.dp, true)
        val scene = app.scene(480, 360) { LazyColumn { item { with(item) { Content() } } } }
        // Each pair is a press and release at one button's spot on the 480-by-360 scene, with a
        // render after each tap so the next one sees the updated UI.
        for ((x, y) in listOf(199 to 128, 278 to 128, 345 to 128, 414 to 128, 44 to 320, 434 to 320, 45 to 128, 161 to 184)) {
            for (e in listOf(PointerEventType.Press, PointerEventType.Release)) scene.sendPointerEvent(e, Offset(x.toFloat(), y.toFloat()))
            scene.render()
        }
        // Eight taps record seven names, because one tap starts an activity instead of calling a
        // recording callback.
        assertEquals(listOf("website", "transit", "addFavorite", "close", "placeDetails", "previous", "next"), clicks)
        // The last reported width equals the scene width of 480, so the item fills the row.
        assertEquals(480, sizes.last().width)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The two started activities are read in order: the first by its action, the second by its
        // data, which carries place id 7.
        assertEquals(listOf(Intent.ACTION_CHOOSER, "example://open/places/7"), List(2) { app.nextStartedActivity.run { action ?: "$data" } })
    }
}
