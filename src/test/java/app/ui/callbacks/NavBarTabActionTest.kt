package app.ui.callbacks

import android.content.Intent
import android.net.Uri
import android.view.*
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.model.db.place.*
import androidx.compose.ui.semantics.*
import app.*
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.navbar.NavBarFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper

/** The nav bar of a MainActivity started as Android starts it. */
fun navBar() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    .also { ShadowLooper.idleMainLooper() }.supportFragmentManager.fragments.filterIsInstance<NavBarFragment>().single()

@RunWith(RobolectricTestRunner::class)
class NavBarTabActionTest {
    @Test
    fun eachKindSelectsItsTab() {
        val nav = navBar()
        val places = nav.placesTabFragment.value
        val selected = { shown((places.view as ViewGroup).getChildAt(0)).nodes().single { it.config.getOrNull(SemanticsProperties.Selected) == true }.texts() }
        val marked = nav.navBarViewModel.value.selectedTabUrl
        assertTrue(marked.value.endsWith("://open/places"))
        NavBarTabAction(nav, 1, 7).invoke()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Saved"), selected())
        assertEquals(listOf(places.searchFragment!!), places.childFragmentManager.fragments)
        NavBarTabAction(nav, 1, 0).invoke()
        ShadowLooper.idleMainLooper()
        assertTrue(marked.value.endsWith("://open/doctors") && nav.currentFragment == nav.providersTabFragment.value)
        NavBarTabAction(nav, 0, 1).invoke()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Search"), selected())
        assertTrue(marked.value.endsWith("://open/places"))
    }

    @Test
    fun theSavedPlacesLinkListsSavedPlacesThatOpenTheirDetailAndUnsave() {
        val at = { floor: Int -> MapLocation("1", "main", floor, 0.0, 0.0) }
        PlacesRepository.store.value = PlacesRepository.PlacesData(listOf(Place(3, "Cafeteria", mapLocation = at(1)), Place(4, "Lab", mapLocation = at(2))),
            buildingFloors = mapOf(Building("main", "Main Hospital") to emptyList()))
        val app = RuntimeEnvironment.getApplication() as ConnectApp
        listOf(3, 4, 9).forEach { app.favoritesRepository.setFavorite(it, true) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { ShadowLooper.idleMainLooper() }
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("example://open/places/saved")))
        ShadowLooper.idleMainLooper()
        val places = main.get().supportFragmentManager.fragments.filterIsInstance<NavBarFragment>().single().placesTabFragment.value
        val (tabs, host) = (places.view as ViewGroup).run { shown(getChildAt(0)) to getChildAt(1) }
        assertEquals(listOf("Search", "Saved", "Cafeteria", "Main Hospital, Floor 1", "Lab", "Main Hospital, Floor 2", "Add place"), tabs.texts())
        assertEquals(View.GONE, host.visibility)
        tabs.click(index = 5)
        assertEquals(setOf(3, 9), app.favoritesRepository.dataStore.data.value.placeIds)
        tabs.click("Cafeteria")
        val detail = shown(places.searchFragment!!)
        detail.await { "★" in detail.texts() }
        assertEquals(View.VISIBLE, host.visibility)
        tabs.click("Saved")
        tabs.click(index = 3)
        detail.await { "☆" in detail.texts() && "Cafeteria" !in tabs.texts() }
    }
}
