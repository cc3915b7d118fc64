package app.ui.callbacks

import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel.PlaceResults.CategoryResults
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DeferredSearchActionTest {
    private fun results(panel: () -> Any?): CategoryResults {
        repeat(2000) { ShadowLooper.idleMainLooper(); (panel() as? CategoryResults)?.let { return it }; Thread.sleep(10) }
        throw AssertionError("no results")
    }

    @Test
    fun mode0CarriesArgsThroughPlacesTabToCategorySearch() {
        val nav = navBar()
        DeferredSearchAction(nav, 7, null, false, true, 0).invoke()
        val search = nav.placesTabFragment.value.placeSearchFragment.value
        val model = search.placeSearchViewModel.value
        results { model.bottomPanel.value }
        assertTrue(search.pendingExternalAction && model.selectedCategory == 7)
    }
}
