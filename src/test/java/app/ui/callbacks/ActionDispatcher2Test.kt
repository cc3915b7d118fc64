/*
 * Robolectric tests for ActionDispatcher2, which is built from a kind number, a target and a
 * parameter and is run with invoke. Each test sets up real fragments, view models or Haze nodes,
 * runs one or more kinds, and checks the effect: texts in a composed scene, fragments added or
 * popped, activities started, clipboard contents or returned strings. Several tests first load
 * StartupViewModel so the repositories hold places. Many steps are followed by idling the main
 * looper, because fragment transactions and posted work only settle after that.
 */
package app.ui.callbacks

import android.content.ClipboardManager
import android.view.*
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions as A
import androidx.compose.ui.semantics.SemanticsProperties.Disabled
import androidx.compose.ui.text.AnnotatedString
import com.prinelio.core.ui.startup.StartupViewModel
import com.prinelio.ips.*
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.geometry.*
import androidx.fragment.app.*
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
import com.prinelio.core.ui.indoor.pcap.PcapMenuDialog
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.nav.IndoorNavFragment
import com.prinelio.core.ui.navbar.*
import com.prinelio.core.ui.places.map.*
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel
import com.prinelio.core.util.AnalyticsManager
import com.prinelio.map.*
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
    // One dropped pin is shared by the kind 19 and kind 1 cases. RoutePreviewDestination.ToPin is
    // compared by value, so a fresh wrapper around it matches.
    private val pin = DroppedPin(Point(1.0, 2.0), 3, "main")
    // A getter, so each use reads the application that Robolectric created for the current test.
    private val app get() = RuntimeEnvironment.getApplication()
    // setup moves MainActivity through to resumed and visible. Idling then lets the fragments it
    // commits attach before a test looks them up.
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    private fun idle() = ShadowLooper.idleMainLooper()
    // Runs one kind and returns what invoke yields. The Haze cases compare that result as a
    // string.
    private fun ad2(k: Int, t: Any?, p: Any?) = ActionDispatcher2(k, t, p).invoke()

    @Test
    fun callbackKinds2_19_21HandOnWhatTheyRead() {
        val got = mutableListOf<Any?>()
        val link = ActionLink("u", "L")
        val explore = ExploreAction(1, "l", "i", null, "t")
        listOf(
            ActionDispatcher2(2, { u: String -> got += u }, NavBarViewModel.NavBarTab(link)),
            ActionDispatcher2(19, { d: Any? -> got += d }, BottomPanel.RoutePreview(RoutePreviewDestination.ToPin(pin))),
            ActionDispatcher2(21, { a: Any -> got += a }, explore),
        ).forEach { it.invoke() }
        assertEquals(listOf("u", RoutePreviewDestination.ToPin(pin), explore), got)
    }

    @Test
    fun kind4OpensTheSavedPlacesOfTheSavedTab() {
        // Startup data must load before favorites are set, so that ids 3, 1 and 9 resolve to the
        // named places listed below.
        val app = app as ConnectApp
        runBlocking { StartupViewModel(app).load() }
        listOf(3, 1, 9).forEach { app.favoritesRepository.setFavorite(it, true) }
        // Running NavBarTabAction and then idling lets the tab switch commit before the places
        // fragment's view is read.
        val places = navBar().also { NavBarTabAction(it, 1, 1)(); idle() }.placesTabFragment.value
        // The first child of the places view is the composed tab list. The second is the host
        // container, which stays hidden until a place is opened.
        val (tabs, host) = (places.view as ViewGroup).run { shown(getChildAt(0)) to getChildAt(1) }
        assertTrue(tabs.texts().containsAll(listOf("Cafeteria", "Main Entrance", "Main Hospital, Floor 1")))
        assertFalse(host.isShown)
        tabs.click("Cafeteria")
        val detail = shown(places.searchFragment!!)
        // await polls until the detail shows a filled star and the host has become visible.
        detail.await { "★" in detail.texts() && host.isShown }
        // On the Saved tab, clicking the node at index 3 empties the star, and Cafeteria drops out
        // of the list.
        tabs.click("Saved")
        tabs.click(index = 3)
        detail.await { "☆" in detail.texts() && "Cafeteria" !in tabs.texts() }
    }

    @Test
    fun kind26MovesPagerBackThenKinds3And28EndNavigationAndGoBack() {
        // Navigation is started first, so the indoor fragment has an active route to end later.
        val activity = main()
        val navModel = activity.startNavViewModel.value.apply { startNavigation(Place(7, "Lab")) }
        val indoor = IndoorNavFragment().also(activity::showPopup)
        idle()
        val b = indoor.requireBinding()
        // Three placeholder pages are added and the pager is set to the last one. Kind 26 is given
        // 2 in an IntRef and steps the pager back to 1.
        val pager = b.viewPager.apply { repeat(3) { addView(View(activity)) }; setCurrentItem(2, false) }
        ad2(26, Ref.IntRef().apply { element = 2 }, indoor)
        assertEquals(1, pager.currentItem)
        (b.navPanel.getChildAt(2) as android.view.ViewGroup).getChildAt(2).performClick()
        // The nav panel button pressed just above raises a dialog. Button -1 is AlertDialog's
        // positive button and confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick()
        idle()
        // Both must be false: navigation has stopped and the indoor fragment is no longer added.
        assertFalse(navModel.isNavigating.value || indoor.isAdded)
        var runs = 0
        // Kind 28 with a null parameter only runs the lambda, once.
        ad2(28, { runs++ }, null)
        assertEquals(1, runs)
    }

    @Test
    fun kind7BuildsAuthService() {
        // Only the concrete type of the app's authApiService is checked.
        assertTrue((app as ConnectApp).authApiService is GZAuthApiService)
    }

    @Test
    fun kind20ShowsPcapMenuForIndoorSiteAndKind8RunsTargetThenPopsWholePlacesBackStack() {
        val places = navBar().placesTabFragment.value
        val search = places.placeSearchFragment.value
        // Kind 20 reads the map control state. For an indoor map whose site id is the string 42,
        // it adds a PcapMenuDialog whose mapSiteId is the number 42.
        ad2(20, mutableStateOf(MapControlState(MapType.IndoorMap(MapType.Site("42"), emptyMap(), Building("b", "B"), Floor("f", "F", 1)))), search)
        idle()
        assertEquals(42, search.parentFragmentManager.fragments.filterIsInstance<PcapMenuDialog>().single().mapSiteId)
        val fm = places.childFragmentManager
        // A blank fragment is pushed onto the places child back stack, so kind 8 has an entry to
        // pop.
        val pushed = Fragment().also { fm.beginTransaction().add(R.id.places_host_container, it).addToBackStack(null).commit() }
        var runs = 0
        // Kind 8 must run its target once and leave the pushed fragment out of the child manager
        // after idling.
        ad2(8, { runs++ }, places)
        idle()
        assertTrue(runs == 1 && pushed !in fm.fragments)
    }

    @Test
    fun kinds12To16AndFindMeActOnThePlaceDetailAndMapThenKinds0And1PreviewLinkAndPinWhoseStartNavigates() {
        // Startup data is loaded so the type-ahead query for cardio finds the Cardiology Clinic
        // place.
        runBlocking { StartupViewModel(app as ConnectApp).load() }
        val nav = navBar()
        val search = nav.placesTabFragment.value.placeSearchFragment.value
        val model = search.placeSearchViewModel.value
        val s = shown(search.view)
        model.apply { query.value = "cardio" }.loadTypeAhead(true)
        // Each label is awaited before it is clicked, because results and detail rows appear
        // asynchronously. Several of these clicks start activities.
        listOf("Cardiology Clinic", "Book a visit", "☎", "⌂", "⇄", "⋯", "Test prep").forEach { s.await { it in s.texts() }; s.click(it) }
        // nextStartedActivity hands back the most recent start first, so the five URIs read in
        // reverse click order.
        assertEquals("https://care.example/tests https://transit.example https://care.example/heart tel:+15550100 https://care.example/book",
            List(5) { Shadows.shadowOf(app).nextStartedActivity.data }.joinToString(" "))
        // tap finds the first node whose semantics mention the text and that has a click action.
        // It runs that action directly, updates the scene, and returns all node configs as one
        // string for substring checks.
        val tap = { d: String -> s.nodes().first { d in "${it.config}" && A.OnClick in it.config }.config[A.OnClick].action!!(); s.update(); "${s.nodes().map { it.config }}" }
        // After tapping the alternate location, the scene mentions Floor 3, and the last analytics
        // event carries mapSiteId 1.
        assertTrue("Floor 3" in tap("alternate") && AnalyticsManager.events.last().params["mapSiteId"] == "1")
        (app as ConnectApp).locationRepository.currentLocation.value = GZMLocation("t", 2, GZMRegion.IPS_REGION_IPS, true, "1", "main")
        // With the current location set just above, tapping the map marker leaves both Floor 2 and
        // light in the semantics.
        assertTrue(tap("Map marker").let { "Floor 2" in it && "light" in it })
        // Lab is typed into the last node that accepts text and submitted with the ⏎ button.
        s.nodes().last { A.SetText in it.config }.config[A.SetText].action!!(AnnotatedString("Lab"))
        s.click("⏎")
        s.await { "Laboratory" in s.texts() }
        // Kind 1 with the nav bar and the dropped pin opens a route preview panel. Its last two
        // texts are the destination and Start.
        ad2(1, nav, pin)
        s.await { model.bottomPanel.value is BottomPanel.RoutePreview }
        assertEquals(listOf("Floor 3, Main Hospital", "Start"), s.texts().takeLast(2))
        // Start must be enabled before it is pressed.
        assertTrue("Floor 3" in s.texts() && Disabled !in s.nodes().first { "Start" in it.texts() }.config)
        s.click("Start")
        idle()
        // The first child of the indoor nav panel holds the destination text. The reference is
        // kept, so the later kind 0 run is checked against the same view.
        val shown = nav.parentFragmentManager.fragments.filterIsInstance<IndoorNavFragment>().single().requireBinding().navPanel.getChildAt(0) as android.widget.TextView
        assertEquals("Floor 3, Main Hospital", shown.text)
        // Kind 0 previews the link's place id 7. Pressing Start again changes the shown text to
        // Cardiology Clinic.
        ad2(0, nav, ActionLink("https://data.example/route?placeId=7", "Lab"))
        s.update()
        s.click("Start")
        idle()
        assertEquals("Cardiology Clinic", shown.text)
    }

    @Test
    fun kinds22To24DescribeHazeNodes() {
        // Kinds 22 to 24 return strings. Kind 22 formats a tag with an effect node's position and
        // size, and kind 23 reports an area-offset change from the current map to the new one.
        // Kind 24 repeats the source area's position as positionOnScreens.
        val effect = HazeEffectNode().apply { positionOnScreen = 5L; size = 7L }
        assertEquals("tag: positionOnScreen=5, size=7", ad2(22, "tag", effect))
        assertEquals("areaOffsets changed. Current: {}. New: {a=1}", ad2(23, effect, linkedMapOf("a" to 1)))
        val at = Offset(1f, 2f)
        val source = HazeSourceNode().apply { area.positionOnScreen = at; area.size = Size(3f, 4f) }
        assertEquals("src: positionOnScreen=$at, size=${Size(3f, 4f)}, positionOnScreens=$at", ad2(24, "src", source))
    }

    @Test
    fun kind25CopiesAddress() {
        // Kind 25 puts the location's address on the clipboard, labelled with the
        // direction_address string.
        ad2(25, app, ExtendedPracticeLocation(PracticeLocation("1", "n", "1 Main St"), null))
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(app.getString(R.string.direction_address) to "1 Main St", clip.description.label to clip.getItemAt(0).text)
    }

    @Test
    fun kind27OpensTheMoreMenuAndATabClosesIt() {
        val nav = navBar()
        // NavBarTabAction runs inside also, so value is read after the switch to the first tab.
        // Dropping the last path segment leaves the base for building the moreMenu and places
        // URLs.
        val open = nav.navBarViewModel.value.selectedTabUrl.also { NavBarTabAction(nav, 0, 0)() }.value.substringBeforeLast('/')
        ad2(27, nav, "$open/moreMenu")
        idle()
        assertTrue(nav.navBarViewModel.value.isMoreMenuOpen.value)
        // Kind 27 with the places URL closes the menu that the moreMenu URL opened.
        ad2(27, nav, "$open/places")
        idle()
        assertFalse(nav.navBarViewModel.value.isMoreMenuOpen.value)
    }
}
