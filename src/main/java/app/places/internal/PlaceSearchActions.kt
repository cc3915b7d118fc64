/*
 * Runs one place-search action per instance, chosen by caseIndex, against a PlaceSearchViewModel.
 * The actions open the sort sheet or the building and floor selectors, clear explore or search
 * recents, select the shown place, dismiss, reload type-ahead, or reset the panel for editing the
 * query. Most cases write straight into the view model's state flows. Longer work is launched as
 * coroutines in viewModelScope, so invoke returns Unit without waiting for it. Several updates
 * read a state flow and call compareAndSet in a loop, retrying until the value read is still
 * current when the write happens.
 */
package app.places.internal

import androidx.lifecycle.viewModelScope
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.platform.GZLog
import com.prinelio.core.ui.places.map.BuildingFloorSelectorState
import com.prinelio.core.ui.places.map.MapType
import com.prinelio.core.ui.places.search.PlaceSearchViewModel
import com.prinelio.core.util.AnalyticsManager
import com.prinelio.core.util.hasLocationPermission
import kotlinx.coroutines.launch
import search.ClearExploreRecents
import search.ClearSearchRecents
import search.RefreshSearchResults
import search.SelectPlace

// Place search actions bound to a view model; caseIndex selects which action runs.
class PlaceSearchActions(val viewModel: PlaceSearchViewModel, val caseIndex: Int) : () -> Any {
    override fun invoke(): Any {
        when (caseIndex) {
            0 -> {
                AnalyticsManager.logSort(viewModel.sortType, "sort")
                // currentResult is null when the panel is not a PlaceResults panel. That case
                // counts as non-curated, so ALPHA is offered, and it also counts as having no
                // travel times.
                val currentResult = viewModel.bottomPanel.value as? PlaceSearchViewModel.BottomPanel.PlaceResults
                val sortOptions = arrayListOf<String>()
                // For curated results, with location permission and travel times, the options are
                // RANK and TRAVEL_TIME. For category results without permission they are ALPHA and
                // RANK.
                if (currentResult !is PlaceSearchViewModel.BottomPanel.PlaceResults.CuratedResults) {
                    sortOptions.add("ALPHA")
                }
                sortOptions.add("RANK")
                // A distance-based option is offered only with location permission. TRAVEL_TIME
                // replaces DISTANCE when the results carry travel times.
                if (viewModel.context.hasLocationPermission()) {
                    val isWithinDrivingTime = currentResult?.hasTravelTimes() ?: false
                    sortOptions.add(if (isWithinDrivingTime) "TRAVEL_TIME" else "DISTANCE")
                }
                // The new state does not depend on the value read, so the loop only retries until
                // compareAndSet succeeds against concurrent writers.
                do {
                    val stateFlow = viewModel.sortSheetState
                    val currentValue = stateFlow.value
                    val newState = PlaceSearchViewModel.SortSheetState(sortOptions, viewModel.sortType)
                } while (!stateFlow.compareAndSet(currentValue, newState))
                return Unit
            }
            1 -> {
                val currentBottomPanel = viewModel.bottomPanel.value
                val exploreState = currentBottomPanel as? PlaceSearchViewModel.BottomPanel.Explore
                // Only an Explore panel is rebuilt, and it keeps every field except the recent
                // places. The list therefore empties on screen at once, not after the stored
                // recents are cleared.
                exploreState?.let {
                    val newRecentPlaces = emptyList<Place>()
                    viewModel.bottomPanel.value =
                        PlaceSearchViewModel.BottomPanel.Explore(
                            it.title,
                            it.messageRes,
                            it.actions,
                            it.savedLocations,
                            newRecentPlaces,
                            it.isLoading
                        )
                    GZLog.Log.error(
                        GZLog.OnDevice.PlaceSearch,
                        "Updates made to BottomPanel. Visible Panel: ${viewModel.bottomPanel.value!!.javaClass.simpleName}"
                    )
                }
                // The stored recents are cleared and the event is logged whatever panel is
                // showing, including when no Explore panel was rebuilt above.
                viewModel.viewModelScope.launch(
                    block = ClearExploreRecents(viewModel, null),
                )
                AnalyticsManager.logEvent(
                    "ClearRecents", mapOf(
                        "view" to "explore",
                        "type" to "places",
                    )
                )
                return Unit
            }
            2 -> {
                AnalyticsManager.logEvent(
                    "ClearRecents", mapOf(
                        "view" to "search",
                        "type" to "places",
                    )
                )
                // The shown panel is left alone here, and only the launched coroutine clears the
                // search recents.
                viewModel.viewModelScope.launch(
                    block = ClearSearchRecents(viewModel, null),
                )
                return Unit
            }
            // Nothing is launched unless a PlaceSelection detail panel with a non-null place is
            // showing.
            3 -> {
                (viewModel.bottomPanel.value as? PlaceSearchViewModel.BottomPanel.Detail.PlaceSelection)
                    ?.place
                    ?.let { place ->
                        viewModel.viewModelScope.launch(
                            block = SelectPlace(place, viewModel, null),
                        )
                    }
                return Unit
            }
            4 -> {
                viewModel.onDismiss()
                return Unit
            }
            5 -> {
                AnalyticsManager.logEvent(
                    "BuildingButtonClick",
                    emptyMap()
                )
                // The selector opens only on an indoor map, but the click is logged on every map
                // type.
                val indoorMap = viewModel.mapType.value as? MapType.IndoorMap ?: return Unit
                // The buildings are the keys of buildingFloors. If the current building is not
                // among them, indexOf gives -1 as selectedIndex.
                val buildingList = indoorMap.buildingFloors.keys.toList()
                val state = BuildingFloorSelectorState.Buildings(
                    buildings = buildingList,
                    selectedIndex = buildingList.indexOf(indoorMap.building)
                )
                viewModel.buildingFloorSelectorState.value = state
                return Unit
            }
            6 -> {
                AnalyticsManager.logEvent(
                    "LevelButtonClick",
                    emptyMap()
                )
                val map = viewModel.mapType.value as? MapType.IndoorMap ?: return Unit
                // Returns early when the current building has no floor list. A current floor
                // missing from the list gives selectedIndex -1.
                val floorList = map.buildingFloors[map.building] ?: return Unit
                // After the loop this case falls through to the return at the end of invoke.
                do {
                    val stateFlow = viewModel.buildingFloorSelectorState
                    val currentValue = stateFlow.value
                    val newState = BuildingFloorSelectorState.Floors(
                        floors = floorList,
                        selectedIndex = floorList.indexOf(map.floor)
                    )
                } while (!stateFlow.compareAndSet(currentValue, newState))
            }
            7 -> {
                viewModel.buildingFloorSelectorState.value = BuildingFloorSelectorState.Closed
                return Unit
            }
            8 -> {
                val currentPanel = viewModel.bottomPanel.value
                if (currentPanel is PlaceSearchViewModel.BottomPanel.TypeAhead) {
                    // Type-ahead is reloaded only on the TypeAhead panel, and only when searchJob
                    // is null or no longer active.
                    if (viewModel.searchJob?.isActive != true) {
                        viewModel.loadTypeAhead(false)
                    }
                }
                return Unit
            }
            else -> {
                // Any running search is cancelled first, whichever branch follows.
                viewModel.searchJob?.cancel(null)
                // Category and curated result panels are closed through closeResults. Every other
                // panel, including null, takes the reset path.
                when (viewModel.bottomPanel.value as PlaceSearchViewModel.BottomPanel?) {
                    is PlaceSearchViewModel.BottomPanel.PlaceResults.CategoryResults,
                    is PlaceSearchViewModel.BottomPanel.PlaceResults.CuratedResults
                        -> viewModel.closeResults()
                    else -> {
                        viewModel.selectedCategory = null
                        viewModel.selectedCuratedList = null
                        // The panel switches to an empty TypeAhead list only when it is not one
                        // already, so the type-ahead items already shown are kept.
                        if (viewModel.bottomPanel.value !is PlaceSearchViewModel.BottomPanel.TypeAhead) {
                            val initialResults = emptyList<Place>()
                            viewModel.setBottomPanel(
                                PlaceSearchViewModel.BottomPanel.TypeAhead(initialResults),
                                false
                            )
                        }
                        // searchSubmitted is reset on every path that does not close results,
                        // before any new search starts.
                        viewModel.searchSubmitted = false
                        // Re-run the search only when the query text changed since the last run
                        if (viewModel.lastQuery != viewModel.query.value) {
                            viewModel.searchJob?.cancel(null)
                            // For example, lastQuery "caf" with query "cafe" starts a new
                            // RefreshSearchResults job and stores it in searchJob. Equal values
                            // launch nothing.
                            viewModel.searchJob = viewModel.viewModelScope.launch(
                                block = RefreshSearchResults(viewModel, null),
                            )
                        }
                    }
                }
                return Unit
            }
        }
        return Unit
    }
}
