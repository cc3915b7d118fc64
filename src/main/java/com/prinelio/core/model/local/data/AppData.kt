package com.prinelio.core.model.local.data

import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.model.db.option.CompleteOptionList
import com.prinelio.core.model.db.option.Option
import com.prinelio.core.model.db.place.Building
import com.prinelio.core.model.db.place.Floor
import com.prinelio.core.model.db.place.HoursRange
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.model.db.place.Site
import com.prinelio.core.model.local.dashboard.DashboardEntry
import com.prinelio.core.model.local.parking.ParkingArea
import com.prinelio.core.model.local.physician.PhysicianSearchResult
import com.prinelio.core.model.db.environment.Environment
import com.prinelio.core.model.remote.api.environment.Network
import kotlinx.serialization.Serializable

/**
 * The app's data as its data file holds it: the site with its buildings and their floors (by
 * building id), the places with their hours and the places of each category (both by id), the
 * parking levels and areas, the providers, the nav bar tabs, the more-menu entries, the dashboard,
 * the filter options, the care option lists and the config values.
 */
@Serializable
class AppData(
    val site: Site,
    val buildings: List<Building>,
    val floors: Map<String, List<Floor>>,
    val places: List<Place>,
    val hours: Map<Int, List<HoursRange>>,
    val categories: Map<Int, List<Int>>,
    val parkingLevels: List<Place>,
    val parkingAreas: List<ParkingArea>,
    val providers: List<PhysicianSearchResult>,
    val tabs: List<ActionLink>,
    val menu: List<ActionLink>,
    val dashboard: List<DashboardEntry>,
    val options: List<Option>,
    val care: List<CompleteOptionList>,
    val config: Map<String, String>,
    /** The name of each category, by id: its explore action's label. */
    val categoryNames: Map<Int, String> = emptyMap(),
    /** The backends and data networks the debug settings offer. */
    val environments: List<Environment> = emptyList(),
    val networks: List<Network> = emptyList(),
)
