/*
 * Runs each case of PlaceSearchActions against a real PlaceSearchViewModel whose content is
 * composed in a scene. Most tests set the bottom panel, run a case or click a label, then read the
 * visible texts, the view model state or the last analytics event. Cases 0 to 9 cover sort
 * choices, clearing recents, place detail, building and floor selectors, and reloading or closing
 * searches.
 */
package app.places.internal

import androidx.compose.ui.semantics.*
import app.*
import com.prinelio.core.data.repository.*
import com.prinelio.core.model.db.place.*
import com.prinelio.core.ui.places.map.BuildingFloorSelectorState.*
import com.prinelio.core.ui.places.search.*
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel.*
import com.prinelio.core.util.AnalyticsManager
import kotlinx.coroutines.Job
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlaceSearchActionsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val favorites = FavoritesRepository()
    /**
     * With no map type, the content starts without a chosen map.
     */
    private val vm = PlaceSearchViewModel(app, PlacesRepository(app), favorites).apply { mapType.value = null }
    private val place = Place(5, "Cafe", mapLocation = MapLocation("s", "a", 1, 0.0, 0.0))
    private val s = scene(400, 900, 0f) { com.prinelio.core.platform.ui.theme.ConnectTheme { PlaceSearchContent(vm) {} } }

    /**
     * Updates the scene after each case so that the next text read sees the new panel.
     */
    private fun run(case: Int) = PlaceSearchActions(vm, case).invoke().also { s.update() }
    /**
     * Skips the first text in the scene.
     */
    private fun shown(n: Int) = s.texts().drop(1).take(n)
    /**
     * Clicks the clickable node just after the first one whose texts include the given text, such
     * as the help button beside a header. If no node matches, the index becomes 0 and the first
     * clickable node is clicked.
     */
    private fun after(text: String) = s.click(index = s.nodes().filter { SemanticsActions.OnClick in it.config }.indexOfFirst { text in it.texts() } + 1)
    /**
     * True when the last analytics event reports a clear of places in the given view.
     */
    private fun cleared(view: String) = mapOf("view" to view, "type" to "places") == AnalyticsManager.events.last().params

    @Test
    fun case0ShowsTheSortsThatFitAndSortsByTheChosenOne() {
        vm.bottomPanel.value = PlaceResults.CategoryResults(listOf(place, Place(6, "Atm")), true)
        val fine = "android.permission.ACCESS_FINE_LOCATION"
        shadowOf(app).grantPermissions(fine)
        run(0)
        // With fine location granted, category results offer alphabetical, rank and travel time
        // sorts.
        assertEquals(listOf("ALPHA", "RANK", "TRAVEL_TIME"), shown(3))
        s.click("ALPHA")
        // Choosing ALPHA puts Atm before Cafe.
        assertEquals(listOf("Sort", "Atm", "Cafe"), shown(3))
        shadowOf(app).denyPermissions(fine)
        vm.bottomPanel.value = PlaceResults.CuratedResults(listOf(place), true)
        run(0)
        // Curated results without location permission offer only rank.
        assertEquals(listOf("RANK", "Sort"), shown(2))
    }

    @Test
    fun cases1To4ClearRecentsShowDetailAndDismiss() {
        favorites.recordView(5)
        vm.bottomPanel.value = Explore("t", 0, emptyList(), emptyList(), listOf(place), false)
        s.click("Recent places")
        // Clicking the header empties both the panel's recents and the stored recent ids.
        assertEquals(emptyList<Any>(), (vm.bottomPanel.value as Explore).recents + favorites.dataStore.data.value.recentPlaceIds)
        assertTrue(cleared("explore"))
        after("Recent places")
        // The button after the header shows a help toast instead of clearing.
        assertEquals("The places you opened last. Tap the header to clear them.", ShadowToast.getTextOfLatestToast())
        vm.recentSearches.value = listOf("cafe")
        vm.bottomPanel.value = TypeAhead(emptyList())
        s.update()
        assertEquals(listOf("Recent", "cafe"), shown(2))
        s.click("Recent")
        // The recent searches header clears them and logs the clear under the search view.
        assertTrue("cafe" !in s.texts() && cleared("search"))
        PlacesRepository.store.value = PlacesRepository.PlacesData(listOf(place))
        val empty = Detail.PlaceSelection(null)
        vm.bottomPanel.value = empty
        run(3)
        // Case 3 with no place selected leaves the same panel instance in place.
        assertSame(empty, vm.bottomPanel.value)
        vm.bottomPanel.value = Detail.PlaceSelection(place)
        run(3)
        s.click("☆")
        // Starring the place must show the filled star beside its name.
        s.await { s.texts().containsAll(listOf("Cafe", "★")) }
        run(4)
        s.click("Floor 1")
        s.await { "★" in s.texts() }
        run(4)
        after("Floor 1")
        // The button after Floor 1 dismisses it.
        assertTrue("Floor 1" !in s.texts())
    }

    @Test
    fun cases5To7ShowTheSitesBuildingAndFloorSelectors() {
        run(5)
        // With no site loaded, case 5 leaves the selector closed.
        assertSame(Closed, vm.buildingFloorSelectorState.value)
        val floors = { n: Int -> listOf(Floor("$n", "$n", n)) }
        PlacesRepository.store.value = PlacesRepository.PlacesData(site = Site(1, "s"), buildingFloors = mapOf(Building("a", "a") to floors(1), Building("b", "b") to floors(2)))
        vm.loadIndoorMap()
        run(5)
        // Building a is shown with its floor 1, followed by the list of buildings a and b.
        assertEquals(listOf("a", "1", "a", "b"), shown(4))
        s.click("b")
        run(6)
        // After choosing b, case 6 lists b's only floor, 2.
        assertEquals(listOf("b", "2", "2"), shown(3))
        run(7)
        // Case 7 closes the lists and keeps b and its floor.
        assertEquals(listOf("b", "2"), shown(2))
    }

    @Test
    fun case8ReloadsTypeAheadWithoutAnActiveSearchAndOthersCloseOrRefresh() {
        vm.query.value = "caf"
        vm.bottomPanel.value = TypeAhead(emptyList())
        vm.searchJob = Job()
        // While a search job is active, case 8 does not rerun the query.
        run(8)
        assertNull(vm.lastQuery)
        vm.searchJob = null
        run(8)
        assertEquals("caf", vm.lastQuery)
        vm.selectedCategory = 3
        vm.bottomPanel.value = PlaceResults.CategoryResults(listOf(place), false)
        run(9)
        // With a category chosen and no query, case 9 drops the category and returns to Explore.
        assertTrue(vm.selectedCategory == null && vm.bottomPanel.value is Explore)
        vm.query.value = "tea"
        run(9)
        // With a query typed, case 9 returns to type-ahead for that query instead.
        assertTrue(vm.bottomPanel.value is TypeAhead && vm.lastQuery == "tea")
    }
}
