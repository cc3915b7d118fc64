/*
 * Exercises NavBarTabAction on the nav bar of a Robolectric-started MainActivity, which the navBar
 * helper finds after the main looper drains. Every action call is followed by idling the looper.
 * Results are read from three places: the places tab's selected semantics node, the view model's
 * selected tab link and the current fragment. The test switches within the places tab, then opens
 * the providers tab with the more menu closed and then open. It finally opens a saved provider and
 * returns to search.
 */
package app.ui.callbacks

import android.view.ViewGroup
import androidx.compose.ui.semantics.*
import app.*
import app.network.config.MoreMenuFragment
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.model.db.physician.Physician
import com.prinelio.core.model.local.physician.PhysicianSearchResult
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.ui.saved.providers.SavedProvidersFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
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
        // Reads the texts of the one node in the places tab's first child whose Selected property
        // is true; single fails if none or several are selected.
        val selected = { shown((places.view as ViewGroup).getChildAt(0)).nodes().single { it.config.getOrNull(SemanticsProperties.Selected) == true }.texts() }
        val marked = nav.navBarViewModel.value.selectedTabUrl
        assertTrue(marked.value.endsWith("://open/places"))
        NavBarTabAction(nav, 1, 7).invoke()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Saved"), selected())
        assertEquals(listOf(places.searchFragment!!), places.childFragmentManager.fragments)
        val app = nav.requireContext().applicationContext as ConnectApp
        // Stores one provider and marks it saved, so the saved providers list can show Dr Two for
        // the click further down.
        app.providersRepository.store.updateData { listOf(PhysicianSearchResult(Physician("p2", "Dr Two", null), emptyList())) }
        app.favoritesRepository.setSavedProvider("p2", true)
        // Runs the same action with the more menu closed and then open, so both paths must end on
        // the providers tab fragment and the doctors link.
        for (menu in listOf(false, true)) {
            nav.navBarViewModel.value.isMoreMenuOpen.value = menu
            ShadowLooper.idleMainLooper()
            assertEquals(menu, nav.currentFragment is MoreMenuFragment)
            NavBarTabAction(nav, 1, 0).invoke()
            ShadowLooper.idleMainLooper()
            assertTrue(marked.value.endsWith("://open/doctors") && nav.currentFragment == nav.providersTabFragment.value)
        }
        shown(nav.providersTabFragment.value.childFragmentManager.fragments.single() as SavedProvidersFragment).click("Dr Two")
        // Clicking the provider starts an activity whose navBarParams bundle carries that
        // provider's id.
        assertEquals("p2", shadowOf(app).nextStartedActivity.getBundleExtra("navBarParams")!!.getString("physicianId"))
        NavBarTabAction(nav, 0, 1).invoke()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Search"), selected())
        assertTrue(marked.value.endsWith("://open/places"))
    }
}
