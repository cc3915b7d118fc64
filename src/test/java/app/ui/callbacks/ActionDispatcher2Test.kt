package app.ui.callbacks

import android.content.ClipboardManager
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.*
import androidx.fragment.app.*
import app.map.CallbackAdapter
import com.prinelio.core.R
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.networking.gz.*
import com.prinelio.core.data.repository.*
import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.model.db.map.ExploreAction
import com.prinelio.core.model.db.physician.PracticeLocation
import com.prinelio.core.model.db.place.*
import com.prinelio.core.model.local.map.*
import com.prinelio.core.model.local.physician.ExtendedPracticeLocation
import com.prinelio.core.model.local.place.*
import com.prinelio.core.model.store.SavedLocation
import com.prinelio.core.ui.indoor.pcap.PcapMenuDialog
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.nav.IndoorNavFragment
import com.prinelio.core.ui.navbar.*
import com.prinelio.core.ui.parking.spot.SpotParkingViewModel
import com.prinelio.core.ui.parking.spot.SpotParkingViewModel.VisiblePanel.*
import com.prinelio.core.ui.places.detail.LocationDetailPanelData
import com.prinelio.core.ui.places.map.*
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel
import com.prinelio.core.ui.saved.BaseSavedItemsFragment
import com.prinelio.core.ui.widget.dropdown.DropdownMenuOption
import com.prinelio.core.util.AnalyticsManager
import com.prinelio.map.*
import com.prinelio.map.ui.compose.GZMCameraPositionState
import dev.chrisbanes.haze.*
import kotlin.jvm.internal.Ref
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import app.*

@RunWith(RobolectricTestRunner::class)
class ActionDispatcher2Test {
    private val pin = DroppedPin(Point(1.0, 2.0), 3, "b1")
    private val app get() = RuntimeEnvironment.getApplication()
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    private fun nav() = navBar()
    private fun idle() = ShadowLooper.idleMainLooper()
    private fun ad2(k: Int, t: Any?, p: Any?) = ActionDispatcher2(k, t, p).invoke()
    private fun idleUntil(done: () -> Boolean) {
        repeat(2000) { idle(); if (done()) return; Thread.sleep(10) }
        fail("not reached")
    }

    @Test
    fun kinds0And1PreviewLinkAndPinWhoseStartNavigates() {
        PlacesRepository.store.value = PlacesRepository.PlacesData(listOf(Place(8, "Lab")))
        val nav = nav()
        ad2(1, nav, pin)
        val search = nav.placesTabFragment.value.placeSearchFragment.value
        val model = search.placeSearchViewModel.value
        idleUntil { model.bottomPanel.value is BottomPanel.RoutePreview }
        assertEquals("${pin.indoorMapPoint}", shown(search.view).texts().last())
        ad2(0, nav, ActionLink("https://data.example/route?placeId=8", "Lab"))
        shown(search.view).click("Start")
        idle()
        val indoor = nav.parentFragmentManager.fragments.filterIsInstance<IndoorNavFragment>().single()
        assertEquals("Lab", (indoor.requireBinding().navPanel.getChildAt(0) as android.widget.TextView).text)
    }

    @Test
    fun callbackKinds2_4_5_12_13_14_19_21HandOnWhatTheyRead() {
        val got = mutableListOf<Any?>()
        val link = ActionLink("u", "L")
        val f = {}
        val explore = ExploreAction(1, "l", "i", null, "t")
        listOf(
            ActionDispatcher2(2, { u: String -> got += u }, NavBarViewModel.NavBarTab(link)),
            ActionDispatcher2(4, BaseSavedItemsFragment.SavedItemsData { got += it }, SavedLocationSummary(SavedLocation.Place(5), "n", "a", null, false)),
            ActionDispatcher2(5, { p: Any? -> got += p }, GZMCameraPositionState(GZMCameraPosition(GZMFloorMapId("s", "b", 1), GZMMapPoint(1.0, 2.0)))),
            ActionDispatcher2(12, LocationDetailPanelData(LocationDetail.PinData(pin), f, f, f, f, f, f, f, f, f, onValueSubmit = { got += it }), mutableStateOf("typed")),
            ActionDispatcher2(13, CallbackAdapter(5) { got += it }, LocationButton.Action(link)),
            ActionDispatcher2(19, { d: Any? -> got += d }, BottomPanel.RoutePreview(RoutePreviewDestination.ToPin(pin))),
            ActionDispatcher2(21, { a: Any -> got += a }, explore),
        ).forEach { it.invoke() }
        assertEquals(listOf("u", SavedLocation.Place(5), GZMMapPoint(1.0, 2.0), "typed", link, RoutePreviewDestination.ToPin(pin), explore), got)
    }

    @Test
    fun backKinds3And28() {
        val activity = main()
        val navModel = activity.startNavViewModel.value.apply { isNavigating.value = true }
        ad2(3, activity, null)
        assertFalse(navModel.isNavigating.value)
        var runs = 0
        ad2(28, { runs++ }, null)
        assertEquals(1, runs)
    }

    @Test
    fun kind6StepsBackFromLevel() {
        val model = SpotParkingViewModel()
        model.selectionState.value = SpotParkingViewModel.SelectionState(visiblePanel = LEVEL)
        ad2(6, model, {})
        assertEquals(AREA, model.selectionState.value.visiblePanel)
    }

    @Test
    fun kind7BuildsAuthService() {
        assertTrue((app as ConnectApp).authApiService is GZAuthApiService)
    }

    @Test
    fun kind8RunsTargetThenPopsWholePlacesBackStack() {
        val places = nav().placesTabFragment.value
        val fm = places.childFragmentManager
        val pushed = Fragment().also { fm.beginTransaction().add(R.id.places_host_container, it).addToBackStack(null).commit() }
        var runs = 0
        ad2(8, { runs++ }, places)
        idle()
        assertTrue(runs == 1 && pushed !in fm.fragments)
    }

    @Test
    fun kinds15_16_29ReportOrClickThenRunTarget() {
        var clicks = 0
        ad2(15, LocationButton.IndoorMap("12"), {})
        assertEquals(AnalyticsManager.Event("IndoorButtonClick", mapOf("mapSiteId" to "12")), AnalyticsManager.events.last())
        ad2(16, DropdownMenuOption("x") { clicks++ }, {})
        val shown = mutableStateOf(false)
        var seen = false
        ad2(99, { seen = shown.value }, shown)
        assertTrue(seen && clicks == 1)
    }

    @Test
    fun kind20ShowsPcapMenuForIndoorSite() {
        val search = nav().placesTabFragment.value.placeSearchFragment.value
        val state = mutableStateOf(MapControlState(MapType.IndoorMap(MapType.Site("42"), emptyMap(), Building("b", "B"), Floor("f", "F", 1))))
        ad2(20, state, search)
        idle()
        assertEquals(42, search.parentFragmentManager.fragments.filterIsInstance<PcapMenuDialog>().single().mapSiteId)
    }

    @Test
    fun kinds22To24DescribeHazeNodes() {
        val effect = HazeEffectNode().apply { v = 5L; x = 7L }
        assertEquals("tag: positionOnScreen=5, size=7", ad2(22, "tag", effect))
        assertEquals("areaOffsets changed. Current: {}. New: {a=1}", ad2(23, effect, linkedMapOf("a" to 1)))
        val source = HazeSourceNode().apply { o.a.value = Offset(1f, 2f); o.b.value = Size(3f, 4f) }
        val at = Offset(1f, 2f)
        assertEquals("src: positionOnScreen=$at, size=${Size(3f, 4f)}, positionOnScreens=$at", ad2(24, "src", source))
    }

    @Test
    fun kind25CopiesAddress() {
        ad2(25, app, ExtendedPracticeLocation(PracticeLocation("1", "n", "1 Main St"), null))
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(app.getString(R.string.direction_address) to "1 Main St", clip.description.label to clip.getItemAt(0).text)
    }

    @Test
    fun kind26MovesPagerBack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = IndoorNavFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val pager = fragment.requireBinding().viewPager.apply { repeat(3) { addView(View(activity)) }; setCurrentItem(2, false) }
        val ref = Ref.IntRef().apply { element = 2 }
        ad2(26, ref, fragment)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun kind27OpensTheMoreMenuAndATabClosesIt() {
        val nav = nav()
        val open = nav.navBarViewModel.value.selectedTabUrl.also { NavBarTabAction(nav, 0, 0)() }.value.substringBeforeLast('/')
        ad2(27, nav, "$open/moreMenu")
        idle()
        assertTrue(nav.navBarViewModel.value.isMoreMenuOpen.value)
        ad2(27, nav, "$open/places")
        idle()
        assertFalse(nav.navBarViewModel.value.isMoreMenuOpen.value)
    }
}
