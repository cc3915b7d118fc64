/*
 * Exercises MarkerNodeUpdater, which dispatches on a case number. With two arguments, case 0
 * returns its first argument, and cases 5 and 13 act as savers for toolbar state and camera
 * position. Cases 15 to 28 and -1 each set one marker property or callback on a MarkerNode. With
 * one argument, case 5 composes a node that installs the map-click listener from
 * LocalMapClickListeners and removes it on disposal.
 */
package app.ui.ehr

import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.geometry.Offset
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.model.*
import com.google.maps.android.compose.*
import com.prinelio.core.ui.widget.toolbar.SearchToolbarState
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarkerNodeUpdaterTest {
    private val node = MarkerNode(Marker(LatLng(1.0, 2.0)))
    /**
     * The second constructor argument is fixed at 0, and the call passes the two values the case
     * needs.
     */
    private fun run(case: Int, first: Any?, second: Any?) = MarkerNodeUpdater(case, 0)(first, second)

    @Test
    fun keysSaversAndTheMarkersPropertiesAndCallbacks() {
        assertEquals(7, run(0, 7, 3))
        val camera = CameraPositionState(CameraPosition(LatLng(3.0, 4.0), 9f))
        // Saving an expanded toolbar state is expected to give the list true, false.
        assertEquals(listOf(true, false), run(5, SaverScope { true }, SearchToolbarState(expanded = true)))
        assertSame(camera.position, run(13, SaverScope { true }, camera))
        val icon = BitmapDescriptor(null)
        val click: (Marker) -> Boolean = { true }
        val calls = List(3) { { _: Marker -> } }
        val info: @Composable (Marker) -> Unit = {}
        // The cases run in the same order as the properties read back below, and case 28 sets the
        // info content to null.
        listOf(15 to icon, 16 to Offset(0.2f, 0.8f), 17 to LatLng(5.0, 6.0), 18 to 45f, 19 to "Title", 20 to 42,
            21 to "Snippet", 22 to false, 23 to 3f, 24 to click, 25 to calls[0], 26 to calls[1], 27 to calls[2], 28 to null,
            -1 to info).forEach { (case, value) -> run(case, node, value) }
        val m = node.marker.delegate
        // Case 20's value comes back as the marker's tag wrapped in an ObjectWrapper, and no case
        // shows the info window.
        assertEquals(listOf(icon, 0.2f, 0.8f, LatLng(5.0, 6.0), 45f, "Title", 42, "Snippet", false, 3f, false),
            listOf(m.icon, m.anchorU, m.anchorV, m.position, m.rotation, m.title, (m.tag as ObjectWrapper).value,
                m.snippet, m.visible, m.zIndex, m.infoWindowShown))
        assertEquals(listOf(click) + calls + info + null, with(node) { listOf(onMarkerClick, onInfoWindowClick, onInfoWindowClose, onInfoWindowLongClick, infoWindow, infoContent) })
    }

    @Test
    fun oneArgumentFormAddsTheMapClickListenerNode() {
        val map = com.google.android.gms.maps.GoogleMap(null)
        val onClick: (LatLng) -> Unit = {}
        val composition = Composition(MapApplier(map), Recomposer(kotlinx.coroutines.Dispatchers.Unconfined))
        composition.setContent { CompositionLocalProvider(LocalMapClickListeners provides MapClickListeners(onClick)) { MarkerNodeUpdater(5)(currentComposer, 0) } }
        assertSame(onClick, map.onMapClickListener)
        composition.dispose()
        // Disposing the composition must clear the listener again.
        assertNull(map.onMapClickListener)
    }
}
