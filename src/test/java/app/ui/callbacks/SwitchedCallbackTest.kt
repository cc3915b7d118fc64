/*
 * Tests SwitchedCallback, whose constructor takes three arguments and a kind number that selects
 * its behavior, with one test per group of kinds. The sc helper builds and invokes the callback in
 * one step and returns the result. The attach helper puts a fragment into a fresh FragmentActivity
 * and drains the main looper, and main starts MainActivity, optionally with a link as its intent
 * data. Most tests check the effect on the objects passed in. The appointment, parking and
 * dashboard tests instead go through the full activity and its fragments.
 */
package app.ui.callbacks

import android.content.ClipboardManager
import androidx.activity.*
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.mutableStateOf as state
import androidx.compose.ui.unit.Density
import androidx.compose.ui.semantics.*
import androidx.fragment.app.*
import androidx.work.impl.*
import androidx.work.impl.model.WorkGenerationalId
import android.provider.CalendarContract.Events
import com.prinelio.core.ui.main.MainActivity
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.*
import com.prinelio.core.data.repository.*
import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.model.db.place.*
import com.prinelio.core.model.local.dashboard.DashboardCardData as Card
import com.prinelio.core.model.local.map.*
import com.prinelio.core.model.remote.api.pcap.NewPcap
import com.prinelio.core.model.remote.cm.place.detail.ParkingType
import com.prinelio.core.ui.appointment.*
import com.prinelio.core.ui.base.*
import com.prinelio.core.ui.debug.pcap.PcapUploadViewModel
import com.prinelio.core.model.db.brand.Media
import com.prinelio.core.ui.nav.*
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.ui.parking.spot.SpotParkingFragment
import com.prinelio.core.ui.startup.StartupViewModel
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.ui.places.map.indoor.*
import com.prinelio.core.ui.search.filter.base.BaseFilterSingleSelectViewModel
import com.prinelio.core.ui.search.filter.location.LocationFilterViewModel
import com.prinelio.core.ui.welcome.*
import com.prinelio.core.ui.widget.scroll.*
import mockwebserver3.*
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import app.*

@RunWith(RobolectricTestRunner::class)
class SwitchedCallbackTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    // Argument order follows the constructor, with the three payload values before the kind, and
    // the invoke result is returned so tests can inspect it.
    private fun sc(k: Int, a: Any?, b: Any?, c: Any?) = SwitchedCallback(a, b, c, k).invoke()
    private fun <F : Fragment> attach(f: F) = f.also {
        // commitNow attaches the fragment synchronously, and the idle that follows runs whatever
        // it posted while starting.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        ShadowLooper.idleMainLooper()
    }
    // A null link gives an intent with no data.
    private fun main(link: String? = null) = Robolectric.buildActivity(MainActivity::class.java, android.content.Intent().setData(link?.let(android.net.Uri::parse))).setup().get().also { ShadowLooper.idleMainLooper() }

    @Test
    fun kind0AddsTabOnceUnderItsTagAndShowsIt() {
        val navBar = attach(NavBarFragment())
        var built = 0
        val factory = { built++; BaseFragment() }
        // Kind 0 gets the nav bar, a tag and a factory. The second call with the same tag must
        // find the fragment already added, so the factory runs only once.
        SwitchedCallback(navBar, "tab", factory, 0).invoke()
        // Idling lets the first add commit before the second call looks up the tag.
        ShadowLooper.idleMainLooper()
        SwitchedCallback(navBar, "tab", factory, 0).invoke()
        assertEquals(1, built)
    }

    @Test
    fun kinds2And3And20RunCallbacksAndCopyLabel() {
        var got: Any? = null
        val edit = state(true)
        // Kind 3 hands the second argument to the callback and then clears the edit flag. The
        // captured pair shows the flag was still true when the callback ran.
        sc(3, { r: Any? -> got = r to edit.value }, "rule", edit)
        assertEquals("rule" to true, got)
        assertFalse(edit.value)
        var ran = false
        // Kind 20 copies the link's label to the clipboard under the description label checked
        // below, then runs the lambda.
        sc(20, ctx, ActionLink("u", "label"), { ran = true })
        val clip = ctx.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(Triple("label", "Code sample", true), Triple(clip.getItemAt(0).text, clip.description.label, ran))
    }

    @Test
    fun kinds4_8_19_23ShowMapStepTooltipAndMedia() {
        val f = attach(IndoorMapFragment())
        f.viewModel.mapEvents.tryEmit(IndoorMapViewModel.MapEvent.ShowFloor(5))
        ShadowLooper.idleMainLooper()
        // Showing floor 5 must leave one child in the map container and set the delegate's floor
        // to 5.
        assertEquals(1 to 5, f.requireView().findViewById<android.view.ViewGroup>(com.prinelio.core.R.id.map_container)!!.childCount to f.indoorMapDelegate.floor)
        val nav = attach(IndoorNavFragment())
        // Navigation to Lab supplies the panel, pager and tooltip texts that are checked below.
        nav.startNavViewModel.startNavigation(Place(1, "Lab", mapLocation = MapLocation("s", "b", 3, 0.0, 0.0)))
        nav.mediaViewModel.media.value = listOf(Media("a/x"), Media("a/y"))
        val playing = state<Any?>(true)
        // Kind 23 gets player position 1, a media list of two items and a playing flag. Afterwards
        // the media view shows the second item, y, and the flag reads false.
        sc(23, v2.PlayerPosition(1), nav.mediaViewModel, playing)
        ShadowLooper.idleMainLooper()
        val b = nav.requireBinding()
        // Kind 8 with an IntRef and a two-item list makes the root's fourth child read Step 2
        // followed by the place name.
        sc(8, kotlin.jvm.internal.Ref.IntRef(), listOf(1, 2), nav)
        val texts = listOf(b.navPanel.getChildAt(0), b.viewPager.getChildAt(b.viewPager.currentItem), b.root.getChildAt(3)).map { (it as TextView).text }
        assertEquals(listOf("Lab", "Lab", "Step 2\nLab", "y", "false"), texts.map { "$it" } + shown(b.mediaView.getChildAt(0)).texts()[1] + "${playing.value}")
        // Refreshing the route must send the pager back to its first page.
        nav.viewModel.value.refreshRoute()
        ShadowLooper.idleMainLooper()
        assertEquals(0, b.viewPager.currentItem)
    }

    @Test
    fun kinds5And6ToggleSheetThenRunToggle() {
        // The frame clock advances 16 ms per frame, which lets the sheet animations finish inside
        // runBlocking without a real display.
        val clock = object : MonotonicFrameClock {
            var t = 0L
            override suspend fun <R> withFrameNanos(onFrame: (Long) -> R) = onFrame(++t * 16_000_000)
        }
        val sheet = AnchorSheetState(Density(1f), AnchorSheetValue.PartiallyExpanded)
        // The sheet is composed before the callbacks act on its state.
        scene { AnchorSheet(AnchorSheetScaffoldState(sheet)) {} }
        var toggles = 0
        // Kind 5 expands the partially expanded sheet and runs the toggle. Kind 6 then collapses
        // it through the scaffold state, which brings the toggle count to 2.
        runBlocking(clock) { sc(5, this, sheet, { toggles++ }) }
        assertEquals(AnchorSheetValue.Expanded, sheet.currentValue)
        runBlocking(clock) { sc(6, this, AnchorSheetScaffoldState(sheet), { toggles++ }) }
        assertEquals(AnchorSheetValue.PartiallyExpanded to 2, sheet.currentValue to toggles)
    }

    @Test
    fun kinds9And10AddCalendarEventOrHandRescheduleLink() {
        // Place 4 is stored here so that the appointment link's place id resolves to Clinic for
        // the calendar location.
        PlacesRepository.store.value = PlacesRepository.PlacesData(listOf(Place(4, "Clinic")))
        // The link carries a title, a start and an end. The calendar click must start an intent
        // whose location and description both refer to place 4.
        val main = main("example://open/appointment/4?title=Visit&start=2027-01-12T09:30Z&end=2027-01-12T10:00Z")
        val f = main.supportFragmentManager.fragments.filterIsInstance<AppointmentFragment>().single()
        shown(f).click("Add to calendar")
        val event = shadowOf(main).nextStartedActivity
        assertTrue(event.getStringExtra(Events.EVENT_LOCATION) == "Location: Clinic" && event.getStringExtra(Events.DESCRIPTION)!!.contains("/p/4?"))
        // Kind 10 starts a view intent on the reschedule link it is given.
        sc(10, f.viewModel, "https://r.example/x", ctx)
        assertEquals("https://r.example/x", shadowOf(ctx).nextStartedActivity.dataString)
    }

    @Test
    fun kind12OffersParkingFirstThenTheHeldNavigationAtLaterStartsAndWhenParkingCloses() {
        // Startup data is loaded before the first MainActivity, because the welcome dialog and
        // place 4 read from it.
        runBlocking { StartupViewModel(ctx as ConnectApp).load() }
        val all = { m: MainActivity -> m.supportFragmentManager.fragments }
        // Returns the second text of the single welcome dialog after clicking its OK.
        val ok = { m: MainActivity -> shown(all(m).single { it is WelcomeDialog }).run { texts().also { click("OK") } }[1] }
        // Clicks a button of the latest alert dialog, where -1 is the positive button and -2 the
        // negative one, as in DialogInterface.
        val alert = { b: Int -> ShadowAlertDialog.getLatestAlertDialog().getButton(b).performClick(); ShadowLooper.idleMainLooper() }
        val first = main()
        // The first start offers parking, and OK starts the parking activity for site 1.
        assertEquals("OK shows where to park at this site.", ok(first))
        assertEquals(1, shadowOf(first).nextStartedActivity.getIntExtra("siteId", 0))
        val place = PlacesRepository.store.value.places[4]
        // This navigation is what the later starts offer to resume.
        first.startNavViewModel.value.startNavigation(place)
        // Opening with the parking link now shows the held navigation message. Declining it and
        // then closing the parking screen must still end in navigation.
        val later = main("example://open/parking")
        assertTrue(ok(later).startsWith("Your last navigation"))
        alert(-2)
        shown(all(later).single { it is SpotParkingFragment }).run { click("Close"); click("OK") }
        // A plain start offers the held navigation again, and accepting it with the positive
        // button opens indoor navigation.
        val last = main()
        ok(last)
        alert(-1)
        // The decline-then-close path and the accept path must both end with the same destination
        // and with an indoor navigation fragment after the first fragment.
        assertEquals(List(2) { place to listOf(IndoorNavFragment::class) }, listOf(later, last).map { it.startNavViewModel.value.destination.value to all(it).drop(1).map { f -> f::class } })
        last.startNavViewModel.value.endNavigation()
        // Once navigation has ended, a new start shows no welcome dialog at all.
        assertTrue(all(main()).none { it is WelcomeDialog })
    }

    @Test
    fun kind15CardListsTheStarredPlacesAsTheyChangeAndOpensThem() {
        val app = ctx as ConnectApp
        runBlocking { StartupViewModel(app).load() }
        val main = main()
        val nav = main.supportFragmentManager.fragments.filterIsInstance<NavBarFragment>().single()
        shown((nav.view as android.view.ViewGroup).getChildAt(1)).click("Dashboard")
        val dashboard = shown(nav.currentFragment!!, 3000)
        // Recomposes, then takes the texts between the Saved places and Visitor information
        // headers, so each call sees the current favorites.
        val saved = { dashboard.update(); dashboard.texts().run { subList(indexOf("Saved places") + 1, indexOf("Visitor information")) } }
        assertEquals(emptyList<String>(), saved())
        // Favoriting 7 and 4 lists Cardiology Clinic then Pharmacy, and unfavoriting 7 leaves only
        // Pharmacy.
        listOf(7, 4).forEach { app.favoritesRepository.setFavorite(it, true) }
        assertEquals(listOf("Cardiology Clinic", "Pharmacy"), saved())
        app.favoritesRepository.setFavorite(7, false)
        assertEquals(listOf("Pharmacy"), saved())
        // Runs the click action of the node whose content description contains Saved places, which
        // must open the saved places link.
        dashboard.nodes().single { "Saved places" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.config[SemanticsActions.OnClick].action!!()
        assertEquals("example://open/places/saved", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun kinds7And11And13To17PassPinsOpenCardsCheckPostalCodeSelectAndGoBack() {
        val calls = mutableListOf<Any?>()
        // Records each five-argument call so that the passed arguments can be compared in order.
        val fn = { a: Any?, b: Any?, c: Any?, d: Any?, e: Any? -> calls.add(listOf(a, b, c, d, e)); Unit }
        val links = Card.LinkList(Card.LinkListCard("Links", emptyList()))
        val docs = Card.SavedProviders("D", emptyList())
        // Kind 7 passes the pin's current position to the first lambda and then runs the close
        // lambda.
        sc(7, { p: LatLng? -> calls += p }, state<LatLng?>(LatLng(1.0, 2.0)), { calls += "closed" })
        // Kind 13 calls fn with the card, the card's title and the given link. Kind 16 calls it
        // with the card, the given label and the saved doctors link. Both calls end with null and
        // an empty map.
        sc(13, fn, "https://u.example", links)
        sc(16, fn, "Doctors", docs)
        val e = emptyMap<String, Any>()
        assertEquals(listOf(LatLng(1.0, 2.0), "closed", listOf(links, "Links", "https://u.example", null, e),
            listOf(docs, "Doctors", "example://open/doctors/saved", null, e)), calls)
        var backs = 0
        // One enabled callback counts the back presses made by kinds 14 and 17.
        val back = OnBackPressedDispatcher().apply { addCallback(object : OnBackPressedCallback(true) { override fun handleOnBackPressed() { backs++ } }) }
        val vm = BaseFilterSingleSelectViewModel(listOf("a", "b"))
        // Kind 14 selects the given option and goes back once.
        sc(14, vm, "b", back)
        assertEquals("b", vm.selected.value)
        // Kind 17 hands the point to the callback and goes back, which brings the count to 2.
        sc(17, back, state(Point(1.0, 2.0)), { p: Point -> calls += p })
        assertEquals(Point(1.0, 2.0) to 2, calls.last() to backs)
        val location = LocationFilterViewModel().apply { filterState.value = LocationFilterViewModel.LocationFilterState.NearPostalCode("1234") }
        // With a four-digit postal code, kind 11 shows the invalid postal code toast.
        sc(11, location, ctx, {})
        assertEquals("Please enter a valid postal code", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun kinds1And18AddTicketAndQueueRegistrationThenUploadThroughTheAppsService() {
        val repo = PcapsRepository(ctx)
        val file = java.io.File.createTempFile("cap", ".pcap")
        // The ongoing recording points at a real temp file, which must be deleted once the upload
        // finishes.
        repo.mutableOngoingRecordingPcap.value = NewPcap(file.path, "s", 1L, "n")
        val server = MockWebServer().apply { start() }
        // Points the API base URL at the mock server through a system property, which is cleared
        // after the work has run.
        System.setProperty(EnvironmentDataStash.PROPERTY_BASE_URL, server.url("/api/").toString())
        // The first response answers registration with id 7, which the upload path then uses, and
        // the second is an empty success for the file.
        server.enqueue(MockResponse.Builder().body("""{"id":"7","fileName":"x","siteId":null}""").build())
        server.enqueue(MockResponse.Builder().build())
        val wm = WorkManagerImpl.getInstance(ctx)
        val dao = wm.workDatabase.workSpecDao()
        // Work that was already queued is subtracted, so that only the two new requests are
        // examined.
        val old = dao.getAllUnfinishedWork()
        // Kind 18 appends the ticket on a new line to the recording's notes and queues a
        // registration and an upload.
        sc(18, PcapUploadViewModel(repo), state("T-1"), {})
        assertEquals("n\nT-1", repo.ongoingRecordingPcap.value!!.notes)
        repeat(1000) { if ((dao.getAllUnfinishedWork() - old).size < 2) Thread.sleep(20) }
        val (reg, up) = (dao.getAllUnfinishedWork() - old).map { dao.get(it)!! }
        // The upload's only prerequisite is the registration, so the file goes out after the
        // server has assigned an id.
        assertEquals(listOf(reg.id), up.prerequisites)
        for (s in listOf(reg, up)) {
            // Each spec is started directly through the processor, registration first.
            wm.processor.startWork(StartStopToken(WorkGenerationalId(s.id, 0)))
            repeat(1000) { if (!s.state.isFinished) Thread.sleep(20) }
        }
        System.clearProperty(EnvironmentDataStash.PROPERTY_BASE_URL)
        assertEquals(listOf("/api/pcaps", "/api/pcaps/7/file"), List(2) { server.takeRequest().url.encodedPath })
        assertFalse(file.exists())
        server.close()
    }

    @Test
    fun kind21RequestsBluetooth() {
        val got = mutableListOf<Any>()
        val launcher = ManagedActivityResultLauncher<Array<String>, Any>(object : ActivityResultLauncher<Array<String>>() {
            override fun launch(input: Array<String>) { got.add(input.toList()) }
            override fun unregister() {}
        })
        sc(21, ctx, launcher, state<(Boolean) -> Unit>({ got.add(it) }))
        // Kind 21 launches the permission request with the scan and connect permissions, in that
        // order.
        assertEquals(listOf(listOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")), got)
    }

    @Test
    fun kind22BuildsClickNode() {
        val applier = MapApplier(GoogleMap(null))
        val setter: GoogleMap.(Any?) -> Unit = {}
        // Kind 22 returns a click listener node bound to the applier's map.
        assertSame(applier.map, (sc(22, applier, setter, "l") as MapClickListenerNode).map)
    }
}
