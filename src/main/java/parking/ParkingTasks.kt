package parking

import com.prinelio.core.model.db.place.MapLocation
import com.prinelio.core.model.db.place.Poi
import com.prinelio.core.ui.parking.level.LevelParkingPresenter
import com.prinelio.core.ui.parking.spot.SpotParkingViewModel
import com.prinelio.map.GZMFloorMapId
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that reloads the parking spots. */
class RefreshSpotsAction(private val viewModel: SpotParkingViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.refreshSpots()
}

/** Coroutine body that loads the floor map [floorId]. */
class LoadFloorMapAction(
    private val floorId: GZMFloorMapId,
    private val viewModel: SpotParkingViewModel,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadFloorMap(floorId)
}

/** Coroutine body answering whether dismissing parking should offer to continue the navigation. */
class DismissParkingCheck(private val viewModel: SpotParkingViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = viewModel.hasNavigationToContinue()
}

/** Coroutine body that saves [location] as the parked location. */
class MapLocationTask(
    private val presenter: LevelParkingPresenter,
    private val location: MapLocation,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = presenter.saveParkingLocation(location)
}

/** Coroutine body that shows the parking place [place] named [name] at [location]. */
class ParkingPlaceTask(
    private val presenter: LevelParkingPresenter,
    private val name: String,
    private val place: Poi,
    private val location: MapLocation,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = presenter.showParkingPlace(name, place, location)
}
