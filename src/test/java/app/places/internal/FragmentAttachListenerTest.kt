/*
 * Checks what happens when fragments attach. A new map fragment added under place search takes
 * over as its map, and any other fragment sets the activity's navigation visibility from what that
 * fragment reports.
 */
package app.places.internal

import app.*
import app.ui.callbacks.navBar
import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.navbar.*
import com.prinelio.core.ui.places.map.MapBaseFragment
import com.prinelio.core.ui.places.map.indoor.IndoorMapFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FragmentAttachListenerTest {
    /**
     * A fragment that reports it does not show navigation.
     */
    class NoNavPopup : BaseFragment() { override fun showsNavigation() = false }

    @Test
    fun case0SwapsToTheAttachedMapShowingOnlyIt() {
        val search = navBar().placesTabFragment.value.placeSearchFragment.value
        val (old, new) = search.mapFragment as IndoorMapFragment to MapBaseFragment()
        search.mapLoaded = true
        // The plain fragment added after the map must not take the map's place.
        search.childFragmentManager.beginTransaction().add(new, "new").add(BaseFragment(), "other").commitNow()
        assertSame(new, search.mapFragment)
        // The old map is hidden, the new one is shown and the loaded flag is reset for the new
        // map.
        assertEquals(listOf(false, true, false), listOf(old.isShown, new.isShown, search.mapLoaded))
    }

    @Test
    fun otherCasesFollowWhetherTheCurrentFragmentShowsNavigation() {
        val nav = navBar()
        val main = nav.requireActivity() as MainActivity
        assertTrue(main.showNavigation.value)
        nav.navBarViewModel.value.tabs.value = listOf(NavBarViewModel.Tab(ActionLink("u", "T"), true, false))
        // Each popup is shown in turn and navigation visibility is read once the looper settles,
        // alternating hidden, shown, hidden.
        val shown = listOf(NoNavPopup(), BaseFragment(), NoNavPopup()).map {
            main.showPopup(it)
            ShadowLooper.idleMainLooper()
            main.showNavigation.value
        }
        assertEquals(listOf(false, true, false), shown)
        // With the last popup hiding navigation, the bar draws no text even though a tab is set.
        assertTrue(scene { nav.Bar() }.texts().isEmpty())
    }
}
