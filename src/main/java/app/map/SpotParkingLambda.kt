/*
 * Routes the parking-spot screen's callbacks to one SpotParkingViewModel, chosen by kind: map
 * taps, dialog results, floor-map loads, area picks and spot picks. Each body reads the current
 * selection from selectionState.value, where selectedAreaIndex indexes parkingAreas and
 * selectedSpotIndex indexes the selected deck's spots. Map, refresh, floor and area work is
 * launched as a coroutine in viewModelScope, while a spot pick updates selectionState and calls
 * selectPoi directly. Indexes that are missing or out of range are read through getOrNull, and the
 * call then does nothing.
 */
package app.map

import androidx.lifecycle.viewModelScope

import com.prinelio.core.model.db.place.Place
import com.prinelio.core.model.local.map.Point
import com.prinelio.core.model.local.parking.ParkingArea
import com.prinelio.core.ui.parking.spot.SelectSpotAction
import com.prinelio.core.ui.parking.spot.ShowIndoorMapAction
import com.prinelio.core.ui.parking.spot.SpotParkingViewModel
import com.prinelio.map.GZMFloorMapId
import com.prinelio.map.GZMPoint

import parking.LoadFloorMapAction
import parking.RefreshSpotsAction

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Any kind other than 0 to 3 takes the spot-selection body.
 */
class SpotParkingLambda(
    val spotViewModel: SpotParkingViewModel,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p0: Any?): Any? =
        when (kind) {
            /** Map tap: show the indoor map of the selected place **/
            0 -> {
                val mapPoint: GZMPoint = p0 as GZMPoint
                val point = Point(mapPoint.x, mapPoint.y);
                // The place is the selected spot of a Deck or the Lot's own place. With no valid
                // area, or a Deck with no spot selected, place is null and nothing is shown.
                val area = spotViewModel.parkingAreas.getOrNull(spotViewModel.selectionState.value.selectedAreaIndex)
                val place: Place? = when (area) {
                    is ParkingArea.Deck -> {
                        val spotIndex = spotViewModel.selectionState.value.selectedSpotIndex
                        if (spotIndex != null) {
                            val deck = spotViewModel.parkingAreas
                                .getOrNull(spotViewModel.selectionState.value.selectedAreaIndex) as? ParkingArea.Deck
                            deck?.spots?.getOrNull(spotIndex)
                        } else {
                            null
                        }
                    }
                    is ParkingArea.Lot -> area.place
                    null -> null
                }
                val mapLocation = place?.mapLocation
                if (mapLocation != null) {
                    // Runs only when the chosen place has a mapLocation, and the tapped
                    // coordinates go along as the Point built above.
                    spotViewModel.viewModelScope.launch(block = ShowIndoorMapAction(mapLocation, spotViewModel, point, null))
                }
                Unit
            }

            /** Refreshing **/
            1 -> {
                val refresh: Boolean = p0 as Boolean;
                // The dialog closes on either answer, and only true also starts a spot refresh.
                spotViewModel.isDialogShown.update { false }
                if (refresh) {
                    spotViewModel.viewModelScope.launch(block = RefreshSpotsAction(spotViewModel, null))
                }
                Unit
            }

            /** Loading floor map **/
            2 -> {
                val floorId : GZMFloorMapId = p0 as GZMFloorMapId;
                spotViewModel.viewModelScope.launch(block = LoadFloorMapAction(floorId, spotViewModel, null))
                Unit
            }

            /** Selected area action **/
            3 -> {
                val areaIndex : Int = p0 as Int;
                // Picking the area that is already selected starts nothing, and getOrNull makes an
                // index past the end of the list be ignored.
                if (areaIndex != spotViewModel.selectionState.value.selectedAreaIndex) {
                    val area = spotViewModel.parkingAreas.getOrNull(areaIndex)
                    if (area != null) {
                        spotViewModel.viewModelScope.launch(block = SelectSpotAction(area, spotViewModel, areaIndex, null))
                    }
                }
                Unit
            }

            /** Selected spot action **/
            else -> {
                val pointIndex : Int = p0 as Int;
                val selectedSpot = spotViewModel.selectionState.value.selectedSpotIndex
                // For example, with spot 2 selected, picking 2 does nothing, and picking 5 on a
                // deck with three spots finds no spot and also does nothing.
                if (selectedSpot == null || pointIndex != selectedSpot) {
                    val deck = spotViewModel.parkingAreas
                        .getOrNull(spotViewModel.selectionState.value.selectedAreaIndex) as? ParkingArea.Deck
                    if (deck != null) {
                        val currentSpot = deck.spots.getOrNull(pointIndex)
                        if (currentSpot != null) {
                            // The selection is stored before selectPoi runs, and copy keeps the
                            // area index while replacing only the spot index.
                            spotViewModel.selectionState.update { it.copy(selectedSpotIndex = pointIndex) }
                            spotViewModel.selectPoi(currentSpot)
                        }
                    }
                }
                Unit
            }
        }
}
