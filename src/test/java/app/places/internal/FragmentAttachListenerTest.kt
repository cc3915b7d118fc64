package app.places.internal

import android.os.Bundle
import android.view.*
import androidx.fragment.app.FragmentActivity
import app.*
import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.navbar.*
import com.prinelio.core.ui.places.map.MapBaseFragment
import com.prinelio.core.ui.places.map.indoor.IndoorMapFragment
import com.prinelio.core.ui.places.search.PlaceSearchFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FragmentAttachListenerTest {
    class NoNavPopup : BaseFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View(inflater.context)
        override fun showsNavigation() = false
    }

    @Test
    fun case0SwapsToTheAttachedMapShowingOnlyIt() {
        val search = PlaceSearchFragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, search).commitNow()
        ShadowLooper.idleMainLooper()
        val (old, new) = search.mapFragment as IndoorMapFragment to MapBaseFragment()
        search.mapLoaded = true
        search.childFragmentManager.beginTransaction().add(new, "new").add(BaseFragment(), "other").commitNow()
        assertSame(new, search.mapFragment)
        assertEquals(listOf(false, true, false), listOf(old.isShown, new.isShown, search.mapLoaded))
    }

    @Test
    fun otherCasesFollowWhetherTheCurrentFragmentShowsNavigation() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(main.showNavigation.value)
        val nav = main.supportFragmentManager.fragments.filterIsInstance<NavBarFragment>().single()
        nav.navBarViewModel.value.tabs.value = listOf(NavBarViewModel.Tab(ActionLink("u", "T"), true, false))
        val shown = listOf(NoNavPopup(), BaseFragment(), NoNavPopup()).map {
            main.showPopup(it)
            ShadowLooper.idleMainLooper()
            main.showNavigation.value
        }
        assertEquals(listOf(false, true, false), shown)
        assertTrue(scene { nav.Bar() }.texts().isEmpty())
    }
}
