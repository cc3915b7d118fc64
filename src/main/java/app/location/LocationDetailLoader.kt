/*
 * Loads everything the place detail panel shows for one place and publishes it as a single
 * LocationDetailPanelData into the helper's panelData state. invoke looks up the place and records
 * a view for non-parking places. It then starts four loads in parallel in the given scope and
 * combines their results with the cached wait time and favorite status in one update.
 */
package app.location

import app.dispatch2.DispatchingAction
import com.prinelio.core.model.db.place.Poi
import com.prinelio.core.model.local.place.LocationDetail
import com.prinelio.core.model.local.place.LocationViewType
import com.prinelio.core.model.local.place.PlaceTravel
import com.prinelio.core.ui.places.detail.LocationDetailPanelData
import com.prinelio.core.ui.places.detail.LocationDetailVMHelper
import common.IndexedAction
import common.IndexedCallback
import detail.PlaceAction
import detail.PlaceFlagAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import places.PlaceIdAction
import toggles.HelperFlagAction
import java.time.ZonedDateTime

internal class LocationDetailLoader(
    private val helper: LocationDetailVMHelper,
    private val placeId: Int,
    private val isParking: Boolean,
    private val startTime: ZonedDateTime?,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // An unknown place id ends the load with panelData left unchanged.
        val place = helper.placesRepository.get().getPlace(placeId) ?: return

        // Views of parking places are not recorded. The recording runs on the IO dispatcher and
        // finishes before any detail load starts.
        if (!isParking) {
            val favoritesRepository = helper.favoritesRepository.get()
            withContext(Dispatchers.IO) {
                favoritesRepository.recordView(placeId)
            }
        }

        val locationTypeToView = if (isParking) {
            LocationViewType.PARKING
        } else {
            LocationViewType.DEFAULT
        }
        // The location is read once, so the extended detail and the buttons use the same snapshot.
        val latestLocation = helper.locationRepo.get().currentLocation.value

        // The independent parts of the panel are loaded in parallel.
        val placeDetailDeferred = scope.async {
            helper.placesRepository.get().getExtendedDetail(place, locationTypeToView, latestLocation)
        }
        val extraSummaryInfoDeferred = scope.async {
            helper.loadExtraSummaryInfo(place)
        }
        val hoursInfoDeferred = scope.async {
            helper.loadHoursInfo(place)
        }
        val buttonsDeferred = scope.async {
            helper.loadButtons(place, isParking, startTime, latestLocation)
        }

        val placeDetail = placeDetailDeferred.await()
        // Reads only the latest replayed value instead of collecting the flow. With no emission
        // yet, or no entry for this place, waitTimeMins ends up null.
        val waitTimes = helper.waitTimesDataSource.get().waitTimesFlow.replayCache.lastOrNull()
            ?.get(place.id)

        // The remaining deferred results are awaited inside the update lambda. If update runs it
        // again, the completed results are simply returned again.
        helper.panelData.update {
            val placeData = LocationDetail.PlaceData(
                isParking = isParking,
                placeId = place.id,
                name = place.name,
                description = place.description,
                locationInfo = placeDetail.locationInfo,
                extraSummaryInfo = extraSummaryInfoDeferred.await(),
                distance = placeDetail.distance?.let {
                    // A distance is produced only when the detail has one, and it is paired with
                    // the detail's unit.
                    PlaceTravel.Distance(placeDetail.distanceUnit, it.toDouble())
                },
                openStatus = placeDetail.openStatus,
                hoursInfo = hoursInfoDeferred.await(),
                lastUpdatedDate = startTime,
                waitTimeMins = waitTimes?.waitTimeMinsNullable,
                buttons = buttonsDeferred.await(),
                isFavorite = helper.favoritesRepository.get().isFavorite(place),
                disclaimerBlock = (place as? Poi)?.disclaimer,
            )
            // All handlers except remove-favorite capture the helper with this place or its id.
            LocationDetailPanelData(
                placeData = placeData,
                onCloseClick = IndexedAction(12),
                onPreviousClick = IndexedAction(13),
                onNextClick = IndexedCallback(8),
                onWebsiteClick = PlaceAction(helper, placeId, 0),
                onTransitClick = PlaceAction(helper, placeId, 1),
                onSheetDismissClick = PlaceIdAction(helper, placeId, 2),
                onShareClick = DispatchingAction(11, helper, place),
                onAddFavoriteClick = PlaceFlagAction(helper, placeId, isParking),
                onRemoveFavoriteClick = HelperFlagAction(2, helper, isParking),
            )
        }
    }
}
