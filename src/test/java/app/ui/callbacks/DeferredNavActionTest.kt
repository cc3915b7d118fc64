/*
 * Drives DeferredNavAction and DeferredSearchAction against a Robolectric-started nav bar and a
 * bare indoor navigation fragment, checking each constructor form through what it changes on
 * screen. The first test loads startup data and runs a department search through the places tab.
 * It waits for the analytics event, then runs a category search on the same search fragment and
 * view model. The second test checks that the lambda form runs its target once and that the
 * step-list form moves the map view to that step's number.
 */
package app.ui.callbacks

import androidx.compose.ui.focus.FocusRequester
import androidx.fragment.app.FragmentActivity
import app.*
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.model.local.navigation.*
import com.prinelio.core.ui.nav.IndoorNavFragment
import com.prinelio.core.ui.startup.StartupViewModel
import com.prinelio.core.util.AnalyticsManager
import kotlinx.coroutines.runBlocking
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DeferredNavActionTest {
    @Test
    fun mode0SearchesDepartmentThenCategoryThroughPlacesTabViaModes1And2() {
        // Startup data is loaded before the nav bar is built, because the logged event below
        // expects exactly one match for the department name.
        runBlocking { StartupViewModel(RuntimeEnvironment.getApplication() as ConnectApp).load() }
        val nav = navBar()
        DeferredNavAction(nav, "Cardiology", true, 0).invoke()
        val search = nav.placesTabFragment.value.placeSearchFragment.value
        val model = search.placeSearchViewModel.value
        val s = shown(search.view)
        val tracked = AnalyticsManager.Event("PlaceGroup", mapOf("name" to "Cardiology", "count" to 1))
        // Polls the shown scene until the group event with a count of 1 is logged, so the
        // assertions after it see a finished search.
        s.await { tracked in AnalyticsManager.events }
        // The sticky header is placed last, over the list.
        assertTrue(search.pendingExternalAction && s.texts().takeLast(2) == listOf("Cardiology Clinic", "Cardiology"))
        // Runs on the same nav bar, so the category search reaches the view model read above, and
        // 7 is the category id asserted afterwards.
        DeferredSearchAction(nav, 7, null, false, true, 0).invoke()
        s.await { model.bottomPanel.value is PlaceResults.CategoryResults }
        assertTrue(tracked in AnalyticsManager.events && model.selectedCategory == 7 && model.bottomPanel.value is PlaceResults.CategoryResults)
    }

    @Test
    fun mode3RunsTargetWhenEnabledMode4ShowsTheLastStepOnTheMap() {
        var runs = 0
        DeferredNavAction(true, { runs++ }, FocusRequester()).invoke()
        assertEquals(1, runs)
        val nav = IndoorNavFragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, nav).commitNow()
        // One step whose StepInfo number is 4 is passed, and the map view's navStep must read 4
        // once the main looper runs the posted work.
        DeferredNavAction(nav, true, listOf(SelfGuidedStep(StepInfo(4, "b"), 0))).invoke()
        ShadowLooper.idleMainLooper()
        assertEquals(4, nav.mapWindow.fragment!!.findMapView()!!.navStep)
    }
}
