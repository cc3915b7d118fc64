package com.prinelio.core.ui.places.map

import com.prinelio.core.model.db.place.Building
import com.prinelio.core.model.db.place.Floor

/** Which map is shown. */
sealed class MapType {

    /** An indoor map of site [place] at [building] and [floor]. */
    data class IndoorMap(
        val place: Site,
        val buildingFloors: Map<Building, List<Floor>>,
        val building: Building,
        val floor: Floor,
    ) : MapType()

    data class Site(val mapSiteId: String)
}

/** The map controls' state. */
data class MapControlState(val mapType: MapType)

/** The building or floor picker over the map, or none. */
sealed class BuildingFloorSelectorState {
    data class Buildings(val buildings: List<Building>, val selectedIndex: Int) : BuildingFloorSelectorState()
    data class Floors(val floors: List<Floor>, val selectedIndex: Int) : BuildingFloorSelectorState()
    object Closed : BuildingFloorSelectorState()
}
