package app.ui.callbacks

import app.*
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.model.db.place.Place
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class DeferredSearchActionTest {
    @Test
    fun mode0CarriesArgsThroughPlacesTabToCategorySearch() {
        val nav = navBar()
        PlacesRepository.store.value = PlacesRepository.PlacesData(listOf(Place(1, "Cafe")), categories = mapOf(7 to listOf(1)))
        DeferredSearchAction(nav, 7, null, false, true, 0).invoke()
        val search = nav.placesTabFragment.value.placeSearchFragment.value
        val s = shown(search)
        s.await { "Cafe" in s.texts() }
        assertTrue(search.pendingExternalAction && search.placeSearchViewModel.value.selectedCategory == 7 && "Cafe" in s.texts())
    }
}
