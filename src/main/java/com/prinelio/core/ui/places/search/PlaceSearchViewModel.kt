package com.prinelio.core.ui.places.search

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinelio.core.R
import android.net.Uri
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.DeepLinkRepository
import com.prinelio.core.data.repository.FavoritesRepository
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.data.repository.WaitTimesDataSource
import com.prinelio.core.model.db.place.Building
import com.prinelio.core.model.db.place.Floor
import com.prinelio.core.model.local.map.DroppedPin
import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.model.db.map.ExploreAction
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.model.local.map.RoutePreviewDestination
import com.prinelio.core.model.local.place.LocationViewType
import com.prinelio.core.model.local.place.RecentPlace
import com.prinelio.core.model.local.place.SavedLocationSummary
import com.prinelio.core.model.remote.cm.search.SortType
import com.prinelio.core.model.store.SavedLocation
import com.prinelio.core.ui.saved.BaseSavedItemsFragment
import com.prinelio.core.ui.places.detail.LocationDetailVMHelper
import com.prinelio.core.ui.places.map.BuildingFloorSelectorState
import com.prinelio.core.ui.places.map.MapType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** State of the place search screen: query, results panel, sort sheet and map selectors. */
class PlaceSearchViewModel(
    val context: Context,
    val placesRepository: PlacesRepository,
    val favoritesRepository: FavoritesRepository,
) : ViewModel() {
    /** What the bottom panel shows. */
    sealed class BottomPanel {
        sealed class PlaceResults(val places: List<Place>, private val travelTimes: Boolean) : BottomPanel() {
            fun hasTravelTimes() = travelTimes

            class CategoryResults(places: List<Place>, travelTimes: Boolean) : PlaceResults(places, travelTimes)
            class CuratedResults(places: List<Place>, travelTimes: Boolean) : PlaceResults(places, travelTimes)
        }

        class Explore(
            val title: String,
            val messageRes: Int,
            val actions: List<ExploreAction>,
            val savedLocations: List<SavedLocationSummary>,
            val recents: List<Any>,
            val isLoading: Boolean,
        ) : BottomPanel()

        sealed class Detail : BottomPanel() {
            class PlaceSelection(val place: Place?) : Detail()
        }

        class TypeAhead(val places: List<Place>) : BottomPanel()
        class PlaceGroup(val name: String, val places: List<Place>) : BottomPanel()
        class RoutePreview(val destination: RoutePreviewDestination) : BottomPanel()
    }

    /** The sort sheet's offered sort names and the current sort. */
    data class SortSheetState(val sortTypes: List<String>, val selected: SortType)

    var sortType = SortType.RANK
    val query = MutableStateFlow("")
    var lastQuery: String? = null
    var searchSubmitted = false
    var searchJob: Job? = null
    var selectedCategory: Int? = null
    var selectedCuratedList: Int? = null
    var fromDroppedPin = false
    var searchAction: ActionLink? = null
    val bottomPanel = MutableStateFlow<BottomPanel?>(explorePanel())
    val sortSheetState = MutableStateFlow<SortSheetState?>(null)
    val mapType = MutableStateFlow<MapType?>(siteMap())
    val buildingFloorSelectorState = MutableStateFlow<BuildingFloorSelectorState?>(BuildingFloorSelectorState.Closed)
    /** Queries the user submitted, newest first. */
    val recentSearches = MutableStateFlow<List<String>>(emptyList())
    private val app = context.applicationContext as ConnectApp
    /** The selected place's detail panel, loaded and refreshed in this view model's scope. */
    val detailHelper = LocationDetailVMHelper({ placesRepository }, { favoritesRepository }, { app.locationRepository },
        { WaitTimesDataSource() }, { app.navTriggerRepository }, { DeepLinkRepository(app) }).also { it.scope = viewModelScope }

    /** A clicked saved place's key, its [SavedLocation], opens the place's detail. */
    val savedItemsData = BaseSavedItemsFragment.SavedItemsData { saved ->
        placesRepository.getPlace((saved as SavedLocation.Place).placeId)?.let { setBottomPanel(BottomPanel.Detail.PlaceSelection(it), true) }
    }

    // A shown explore panel follows the saved and recent places.
    init { viewModelScope.launch { favoritesRepository.dataStore.data.collect { if (bottomPanel.value is BottomPanel.Explore) bottomPanel.value = explorePanel() } } }

    /** The loaded site's indoor map at its first building and floor; null before a data load. */
    private fun siteMap(): MapType? {
        val data = PlacesRepository.store.value
        val site = data.site ?: return null
        val (building, floors) = data.buildingFloors.entries.firstOrNull() ?: return null
        return MapType.IndoorMap(MapType.Site(site.id.toString()), data.buildingFloors, building, floors.firstOrNull() ?: return null)
    }

    private fun explorePanel(): BottomPanel.Explore {
        val recents = favoritesRepository.dataStore.data.value.recentPlaceIds.mapNotNull(placesRepository::getPlace)
            .map { RecentPlace(it.name, it.id, it.description.orEmpty(), favoritesRepository.isFavorite(it)) }
        // Each loaded category is a quick action that lists its places.
        val data = PlacesRepository.store.value
        val actions = data.categories.keys.map { ExploreAction(it, data.categoryNames[it] ?: "$it", "", null, null) }
        return BottomPanel.Explore(context.getString(R.string.place_search_hint), 0, actions, savedLocations(), recents, false)
    }

    /** The saved places, each with its name and its building and floor as address. */
    fun savedLocations() = favoritesRepository.dataStore.data.value.placeIds.mapNotNull(placesRepository::getPlace).map { place ->
        val building = PlacesRepository.store.value.buildingFloors.keys.firstOrNull { it.mapBuildingId == place.mapLocation?.buildingId }
        val address = listOfNotNull(building?.name, placesRepository.getExtendedDetail(place, LocationViewType.DEFAULT, null).locationInfo)
        SavedLocationSummary(SavedLocation.Place(place.id), place.name, address.joinToString(", "), null, false)
    }

    /** Forgets saved place [location]; a shown detail of it shows it unsaved. */
    fun unsave(location: SavedLocationSummary) = detailHelper.setFavorite((location.savedLocation as SavedLocation.Place).placeId, false, false)

    /** Forgets the recently viewed places. */
    fun clearExploreRecents() {
        favoritesRepository.dataStore.updateData { it.copy(recentPlaceIds = emptyList()) }
    }

    /** Forgets the submitted queries. */
    fun clearSearchRecents() {
        recentSearches.value = emptyList()
    }

    /** Previews the route to the dropped [pin]. */
    fun searchDroppedPin(pin: DroppedPin) {
        fromDroppedPin = true
        setBottomPanel(BottomPanel.RoutePreview(RoutePreviewDestination.ToPin(pin)), true)
    }

    /** Previews the route to the place [link] names by id, else searches the link's label. */
    suspend fun searchRoute(link: ActionLink) {
        val uri = Uri.parse(link.url)
        val placeId = (uri.getQueryParameter("placeId") ?: uri.lastPathSegment)?.toIntOrNull()
        val place = placeId?.let(placesRepository::getPlace)
        if (place != null) {
            setBottomPanel(BottomPanel.RoutePreview(RoutePreviewDestination.ToPlace(place)), true)
        } else {
            query.value = link.displayLabel
            setBottomPanel(BottomPanel.TypeAhead(placesRepository.searchPlaces(link.displayLabel)), true)
        }
    }

    /** Shows [panel]; a non-forced panel does not replace open results. */
    fun setBottomPanel(panel: BottomPanel, force: Boolean) {
        if (force || bottomPanel.value !is BottomPanel.PlaceResults) bottomPanel.value = panel
    }

    /** Closes the sort sheet and any detail, back to explore. */
    fun onDismiss() {
        sortSheetState.value = null
        if (bottomPanel.value is BottomPanel.Detail) bottomPanel.value = explorePanel()
    }

    /** Closes category or curated results and clears their selection. */
    fun closeResults() {
        selectedCategory = null
        selectedCuratedList = null
        searchSubmitted = false
        bottomPanel.value = explorePanel()
    }

    /** Sorts the shown results by [type] (distance from the current location for the distance sorts). */
    fun sortResults(type: SortType) {
        sortType = type
        sortSheetState.value = null
        val results = bottomPanel.value as? BottomPanel.PlaceResults ?: return
        val rank = PlacesRepository.store.value.let { it.categories[selectedCategory] ?: it.places.map(Place::id) }
        val location = app.locationRepository.currentLocation.value
        val sorted = when (type) {
            SortType.ALPHA -> results.places.sortedBy { it.name }
            SortType.RANK -> results.places.sortedBy { rank.indexOf(it.id) }
            else -> results.places.sortedBy {
                placesRepository.getExtendedDetail(it, LocationViewType.DEFAULT, location).distance?.toDouble() ?: Double.MAX_VALUE
            }
        }
        bottomPanel.value = if (results is BottomPanel.PlaceResults.CuratedResults) BottomPanel.PlaceResults.CuratedResults(sorted, results.hasTravelTimes())
        else BottomPanel.PlaceResults.CategoryResults(sorted, results.hasTravelTimes())
    }

    /** Shows the loaded site's indoor map: its buildings with their floors, at the first of each. */
    fun loadIndoorMap() {
        siteMap()?.let { mapType.value = it }
    }

    /** Loads the places matching the current query into the type-ahead panel, or the results panel once [submitted]. */
    fun loadTypeAhead(submitted: Boolean) {
        searchJob?.cancel()
        val text = query.value
        lastQuery = text
        searchSubmitted = submitted
        if (submitted && text.isNotBlank()) recentSearches.value = (listOf(text) + recentSearches.value).distinct().take(10)
        searchJob = viewModelScope.launch {
            val places = placesRepository.searchPlaces(text)
            setBottomPanel(if (submitted) BottomPanel.PlaceResults.CategoryResults(places, false) else BottomPanel.TypeAhead(places), true)
        }
    }

    /** Shows the places of category [categoryId]; [flag] asks for travel times. */
    fun search(categoryId: Int, animate: Boolean, force: Boolean, flag: Boolean) {
        if (!force && selectedCategory == categoryId && bottomPanel.value is BottomPanel.PlaceResults) return
        searchJob?.cancel()
        selectedCategory = categoryId
        selectedCuratedList = null
        searchSubmitted = true
        searchJob = viewModelScope.launch {
            val places = placesRepository.getPlacesInCategory(categoryId)
            setBottomPanel(BottomPanel.PlaceResults.CategoryResults(places, flag), true)
        }
    }
}
