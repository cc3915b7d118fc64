package app.map

import com.prinelio.core.model.db.place.*
import com.prinelio.core.model.local.map.Point
import com.prinelio.core.model.local.parking.ParkingArea
import com.prinelio.core.ui.parking.spot.SpotParkingViewModel
import com.prinelio.map.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SpotParkingLambdaTest {
    private val lot = Place(1, "L", mapLocation = MapLocation("s", "b", 0, 1.0, 2.0))
    private val spots = listOf(Place(2, "S", mapLocation = MapLocation("s", "b", 2, 3.0, 4.0)), Place(3, "T"))
    private var loads = 0
    private val vm = SpotParkingViewModel { loads++; listOf(ParkingArea.Deck(spots), ParkingArea.Lot(lot)) }

    private fun run(kind: Int, p: Any?) {
        SpotParkingLambda(vm, kind).invoke(p)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun eachKindUpdatesTheViewModel() {
        vm.isDialogShown.value = true
        run(1, true)
        assertEquals(1, loads)
        assertFalse(vm.isDialogShown.value)
        run(2, GZMFloorMapId("s", "b", 2))
        assertEquals(2, vm.floorMap.value!!.floor)
        run(4, 0)
        run(0, GZMMapPoint(5.0, 6.0))
        assertEquals(spots[0].mapLocation to Point(5.0, 6.0), vm.indoorMapTarget.value)
        run(4, 1)
        assertEquals(spots[1], vm.selectedPoi.value)
        run(3, 1)
        assertEquals(lot, vm.selectedPoi.value)
    }
}
