package app.ui.callbacks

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
        NavBarTabAction(nav, 3, 7).invoke()
        ShadowLooper.idleMainLooper()
        assertEquals(3, places.selectedTabIndex.value)
        assertEquals(listOf(places.searchFragment!!), places.childFragmentManager.fragments)
        NavBarTabAction(nav, 1, 0).invoke()
        assertTrue(nav.navBarViewModel.value.selectedTabUrl.value.endsWith("://open/doctors"))
        NavBarTabAction(nav, 2, 1).invoke()
        ShadowLooper.idleMainLooper()
        assertEquals(2, places.selectedTabIndex.value)
    }
}
