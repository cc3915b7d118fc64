package app.places.internal

import com.prinelio.core.data.repository.*
import com.prinelio.core.model.db.place.*
import com.prinelio.core.ui.places.map.*
import com.prinelio.core.ui.places.map.BuildingFloorSelectorState.*
import com.prinelio.core.ui.places.search.PlaceSearchViewModel
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel.*
import com.prinelio.core.util.AnalyticsManager
import kotlinx.coroutines.Job
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PlaceSearchActionsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val favorites = FavoritesRepository()
    private val vm = PlaceSearchViewModel(app, PlacesRepository(app), favorites)
    private val place = Place(5, "Cafe")

    private fun run(case: Int) = PlaceSearchActions(vm, case).invoke().also { ShadowLooper.idleMainLooper() }
    private fun sorts() = vm.sortSheetState.value!!.sortTypes
    private fun cleared(view: String) = mapOf("view" to view, "type" to "places") == AnalyticsManager.events.last().params

    @Test
    fun case0OffersTheSortsThatFitTheResultsAndPermission() {
        vm.bottomPanel.value = PlaceResults.CategoryResults(listOf(place), true)
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION")
        run(0)
        assertEquals(listOf("ALPHA", "RANK", "TRAVEL_TIME"), sorts())
        shadowOf(app).denyPermissions("android.permission.ACCESS_FINE_LOCATION")
        vm.bottomPanel.value = PlaceResults.CuratedResults(listOf(place), true)
        run(0)
        assertEquals(listOf("RANK"), sorts())
    }

    @Test
    fun cases1To4ClearRecentsSelectThePlaceAndDismiss() {
        favorites.recordView(5)
        vm.bottomPanel.value = Explore("t", 0, emptyList(), emptyList(), listOf(place), false)
        run(1)
        assertEquals(emptyList<Any>(), (vm.bottomPanel.value as Explore).recents + favorites.dataStore.data.value.recentPlaceIds)
        assertTrue(cleared("explore"))
        vm.recentSearches.value = listOf("cafe")
        run(2)
        assertTrue(vm.recentSearches.value.isEmpty() && cleared("search"))
        val empty = Detail.PlaceSelection(null)
        vm.bottomPanel.value = empty
        run(3)
        assertSame(empty, vm.bottomPanel.value)
        vm.bottomPanel.value = Detail.PlaceSelection(place)
        run(3)
        assertSame(place, (vm.bottomPanel.value as Detail.PlaceSelection).place)
        run(4)
        assertTrue(vm.bottomPanel.value is Explore)
    }

    @Test
    fun cases5To7OpenTheBuildingAndFloorSelectorsOnAnIndoorMapAndClose() {
        vm.mapType.value = null
        run(5)
        assertSame(Closed, vm.buildingFloorSelectorState.value)
        val (a, b) = Building("a", "A") to Building("b", "B")
        val floors = listOf(Floor("1", "One", 1), Floor("2", "Two", 2))
        vm.mapType.value = MapType.IndoorMap(MapType.Site("s"), mapOf(b to emptyList(), a to floors), a, floors[1])
        run(5)
        assertEquals(Buildings(listOf(b, a), 1), vm.buildingFloorSelectorState.value)
        run(6)
        assertEquals(Floors(floors, 1), vm.buildingFloorSelectorState.value)
        run(7)
        assertSame(Closed, vm.buildingFloorSelectorState.value)
    }

    @Test
    fun case8ReloadsTypeAheadWithoutAnActiveSearchAndOthersCloseOrRefresh() {
        vm.query.value = "caf"
        vm.bottomPanel.value = TypeAhead(emptyList())
        vm.searchJob = Job()
        run(8)
        assertNull(vm.lastQuery)
        vm.searchJob = null
        run(8)
        assertEquals("caf", vm.lastQuery)
        vm.selectedCategory = 3
        vm.bottomPanel.value = PlaceResults.CategoryResults(listOf(place), false)
        run(9)
        assertTrue(vm.selectedCategory == null && vm.bottomPanel.value is Explore)
        vm.query.value = "tea"
        run(9)
        assertTrue(vm.bottomPanel.value is TypeAhead && vm.lastQuery == "tea")
    }
}
