/*
 * Drives SpotParkingFragment through a run of taps and back presses. Choosing a parking area lists
 * its spots. A spot without a map location opens NoRouteDialog. A spot with one shows its building
 * and floor, and a map tap moves the camera. Back presses step out to the list, then to a screen
 * offering Close, then remove the fragment.
 */
package app.map

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.*
import androidx.fragment.app.FragmentActivity
import app.*
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.model.db.place.*
import com.prinelio.core.model.local.parking.ParkingArea
import com.prinelio.core.ui.parking.spot.*
import com.prinelio.core.ui.places.NoRouteDialog
import com.prinelio.map.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class SpotParkingLambdaTest {
    @Test
    fun eachKindUpdatesWhatTheScreenShows() {
        val spots = listOf(Place(2, "S", mapLocation = MapLocation("s", "b", 2, 3.0, 4.0)), Place(3, "T"))
        // One deck holds spot S, mapped on floor 2 of building b, and spot T, which has no map
        // location; one lot L sits on floor 0.
        PlacesRepository.store.value = PlacesRepository.PlacesData(parkingAreas = listOf(ParkingArea.Deck(spots), ParkingArea.Lot(Place(1, "L", mapLocation = MapLocation("s", "b", 0, 1.0, 2.0)))))
        val f = SpotParkingFragment()
        val a = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The fragment is added to the back stack so later back presses can pop it.
        a.supportFragmentManager.beginTransaction().add(android.R.id.content, f).addToBackStack(null).commit()
        // Idling the main looper runs the pending commit before the screen is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val s = shown(f)
        s.click("Parking 1")
        s.click("T")
        assertTrue(f.childFragmentManager.fragments[0] is NoRouteDialog)
        s.click("S")
        // A press and release at (5, 6) on the map moves the camera's map point there, while the
        // header still shows building and floor, then the spot name.
        listOf(PointerEventType.Press, PointerEventType.Release).forEach { s.sendPointerEvent(it, Offset(5f, 6f)) }
        s.update()
        assertEquals(GZMMapPoint(5.0, 6.0) to listOf("b 2", "S"), f.cameraPositionState.position.mapXY to s.texts().take(2))
        s.click("Back")
        s.click("L")
        assertEquals(listOf("b 0", "L"), s.texts().take(2))
        // Each back press is followed by an update, so the texts reflect the new state.
        val back = { a.onBackPressedDispatcher.onBackPressed(); s.update(); s.texts() }
        assertTrue("Close" in back())
        // The second back press pops the fragment off the back stack, so it is no longer added.
        back()
        assertFalse(f.isAdded)
    }
}
