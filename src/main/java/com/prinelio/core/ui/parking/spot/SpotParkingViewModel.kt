package com.prinelio.core.ui.parking.spot

import androidx.lifecycle.ViewModel
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.model.db.place.MapLocation
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.model.local.map.Point
import com.prinelio.core.model.local.parking.ParkingArea
import com.prinelio.map.GZMFloorMapId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import parking.ParkingSpotItem

/** Spot parking: the site's parking areas, the chosen area and spot, and the panel shown. */
class SpotParkingViewModel(private val loadAreas: suspend () -> List<ParkingArea> = { PlacesRepository.store.value.parkingAreas }) : ViewModel() {
    /** The panel shown: the level (area list) first, then an area's spots. */
    /** The panels in the order back steps through them: the area list, then an opened area's level. */
    enum class VisiblePanel { AREA, LEVEL }

    /** No area is open at first (index -1). */
    data class SelectionState(
        val selectedAreaIndex: Int = -1,
        val selectedSpotIndex: Int? = null,
        val visiblePanel: VisiblePanel = VisiblePanel.AREA,
    )

    sealed class ParkingMessage {
        /** Offers to continue the navigation that parking interrupted. */
        object ContinueNav : ParkingMessage()
    }

    var parkingAreas: List<ParkingArea> = emptyList()
        private set
    val selectionState = MutableStateFlow(SelectionState())
    val isDialogShown = MutableStateFlow(false)
    val parkingMessage = MutableStateFlow<ParkingMessage?>(null)
    val selectedPoi = MutableStateFlow<Place?>(null)
    val selectedSpotItem = MutableStateFlow<ParkingSpotItem?>(null)
    val floorMap = MutableStateFlow<GZMFloorMapId?>(null)
    val indoorMapTarget = MutableStateFlow<Pair<MapLocation, Point>?>(null)
    /** Back from the spots returns to the areas once, after an area was opened from the list. */
    var returnToAreaOnBack = false
    /** Back closes parking instead of stepping back through the panels. */
    var dismissOnBack = true
    /** Set while a navigation waits for parking to finish. */
    var navigationPending = false

    fun selectPoi(place: Place) {
        selectedPoi.value = place
    }

    fun showPreviousPanel() = selectionState.update {
        if (it.visiblePanel == VisiblePanel.LEVEL) it.copy(visiblePanel = VisiblePanel.AREA, selectedAreaIndex = -1, selectedSpotIndex = null) else it
    }

    suspend fun refreshSpots() {
        parkingAreas = loadAreas()
        selectionState.update { it.copy(selectedAreaIndex = it.selectedAreaIndex.coerceIn(-1, parkingAreas.size - 1)) }
        // With no area, parking is unavailable: the screen shows its dialog.
        isDialogShown.value = parkingAreas.isEmpty()
    }

    fun loadFloorMap(floorId: GZMFloorMapId) {
        floorMap.value = floorId
    }

    fun hasNavigationToContinue() = navigationPending

    /** Opens the area at [index], showing its spots; a lot is itself the place to park. */
    fun selectArea(area: ParkingArea, index: Int) {
        returnToAreaOnBack = true
        selectionState.update { it.copy(selectedAreaIndex = index, selectedSpotIndex = null, visiblePanel = VisiblePanel.LEVEL) }
        if (area is ParkingArea.Lot) selectPoi(area.place)
    }

    fun showIndoorMap(location: MapLocation, point: Point) {
        indoorMapTarget.value = location to point
    }
}
