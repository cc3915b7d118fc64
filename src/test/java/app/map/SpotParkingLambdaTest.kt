package app.map

import app.*
import app.ui.callbacks.ActionDispatcher2
import com.prinelio.core.model.db.place.*
import com.prinelio.core.model.local.parking.ParkingArea
import com.prinelio.core.ui.parking.spot.*
import com.prinelio.map.*
import com.prinelio.map.ui.compose.GZMCameraPositionState
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpotParkingLambdaTest {
    private val lot = Place(1, "L", mapLocation = MapLocation("s", "b", 0, 1.0, 2.0))
    private val spots = listOf(Place(2, "S", mapLocation = MapLocation("s", "b", 2, 3.0, 4.0)), Place(3, "T"))
    private var loads = 0
    private val vm = SpotParkingViewModel { loads++; listOf(ParkingArea.Deck(spots), ParkingArea.Lot(lot)) }
    private val camera = GZMCameraPositionState(GZMCameraPosition(GZMFloorMapId("", "", 0)))
    private val s = scene { SpotSelectionPanel(vm, camera) }

    private fun run(kind: Int, p: Any?) {
        SpotParkingLambda(vm, kind).invoke(p)
        s.update()
    }

    @Test
    fun eachKindUpdatesWhatTheScreenShows() {
        vm.isDialogShown.value = true
        run(1, true)
        assertEquals(1, loads)
        assertFalse(vm.isDialogShown.value)
        run(2, GZMFloorMapId("s", "b", 2))
        assertEquals(2, camera.position.mapId.floor)
        s.click("Parking 1")
        s.click("S")
        run(0, GZMMapPoint(5.0, 6.0))
        assertEquals(GZMMapPoint(5.0, 6.0) to "S", camera.position.mapXY to s.texts()[0])
        run(3, 1)
        assertEquals("L", s.texts()[0])
        vm.dismissOnBack = true
        vm.navigationPending = true
        ActionDispatcher2(6, vm, {})()
        s.update()
        assertEquals("Continue navigating to your destination?", s.texts()[0])
    }
}
