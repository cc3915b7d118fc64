package app.ui.callbacks

import android.view.ViewGroup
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
}
