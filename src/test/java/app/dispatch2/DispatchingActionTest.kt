/*
 * Exercises DispatchingAction, which is built from an integer kind and two arguments and is
 * invoked as a function returning a kind-specific value. Tests drive real screens under
 * Robolectric. MainActivity is started from plain intents or deep-link URIs, fragments are
 * rendered through the shared shown and scene helpers, and the tests inspect them by text,
 * semantics flags and clicks. Outgoing intents are read back from the shadow application. Some
 * tests write process-wide state (PlacesRepository.store and the EnvironmentDataStash singleton)
 * that later code sees, and the mock-location test resets the stash by reflection at its end.
 */
package app.dispatch2

import android.content.*
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import android.widget.RelativeLayout.*
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.*
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.focus.*
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.*
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import app.*
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.*
import com.prinelio.core.model.db.option.*
import com.prinelio.core.model.db.physician.Physician
import com.prinelio.core.model.local.physician.PhysicianSearchResult
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.model.local.dashboard.DashboardCardData.*
import com.prinelio.core.model.local.map.Point
import com.prinelio.core.model.local.search.SortItem
import com.prinelio.core.model.remote.api.pcap.NewPcap
import com.prinelio.core.model.remote.cm.search.SortType
import com.prinelio.core.model.remote.cm.search.SortType.*
import com.prinelio.core.ui.about.ClientSettingsViewModel
import com.prinelio.core.ui.appointment.*
import com.prinelio.core.ui.care.map.*
import com.prinelio.core.ui.debug.*
import com.prinelio.core.ui.debug.location.MockLocationViewModel.XYPickerConfig
import com.prinelio.core.ui.debug.logs.*
import com.prinelio.core.ui.debug.pcap.PcapUploadViewModel
import com.prinelio.core.ui.ehr.EHRLoginActivity
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.places.detail.*
import com.prinelio.core.ui.providers.detail.ProviderDetailFragment
import com.prinelio.core.ui.search.filter.sort.SortSheetViewModel
import com.prinelio.core.ui.startup.StartupViewModel
import com.prinelio.core.ui.webview.WebViewFragment
import com.prinelio.core.ui.widget.toolbar.SearchToolbarState
import com.prinelio.core.util.AnalyticsManager
import com.prinelio.map.GZMLocationUpdate
import io.ktor.http.Url
import java.io.File
import kotlinx.coroutines.*
import kotlinx.serialization.*
import kotlinx.serialization.descriptors.*
import kotlinx.serialization.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
class DispatchingActionTest {
  // The result comes back as Any?, so callers cast it to whatever a kind yields, such as a
  // descriptor, a state, a name map or a location update.
  private fun da(k: Int, a: Any?, b: Any?) = DispatchingAction(k, a, b).invoke()
  private val app get() = RuntimeEnvironment.getApplication()
  // Pops the next activity start recorded on the application, so each call consumes one intent.
  private fun sent() = shadowOf(app).nextStartedActivity
  // Idles the main looper after setup so that posted navigation has run before any fragments are
  // inspected.
  private fun main(i: Intent) = Robolectric.buildActivity(MainActivity::class.java, i).setup().get().also { ShadowLooper.idleMainLooper() }
  private inline fun <reified T> link(s: String) = main(Intent().setData(Uri.parse("example://open/$s"))).supportFragmentManager.fragments.filterIsInstance<T>().single()
  // Unwraps a chooser intent, which carries the real share intent as EXTRA_INTENT, and returns its
  // EXTRA_TEXT. It fails with !! if either is missing.
  private fun Intent.text() = getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!

  // The property has an alternative JSON name, so kind 9's name map is expected to contain both
  // "nm" and the snake-case name.
  @Serializable data class Named(@JsonNames("nm") val plainValue: String)
  // Marked as serial info so that it shows up in Dot's descriptor annotations.
  @SerialInfo @Target(AnnotationTarget.CLASS) annotation class Tag
  @Serializable @Tag object Dot
  // A sealed hierarchy with a custom discriminator key and one subclass serial name, both read
  // back from kind 5's descriptor.
  @Serializable @JsonClassDiscriminator("kindOf") sealed class Shape { @Serializable @SerialName("c") object C : Shape() }

  @Test
  fun snackbarDismissedAndPlaceLinkShared() = runBlocking {
    val host = SnackbarHostState()
    val flag = mutableStateOf(true)
    var backs = 0
    for ((k, b) in listOf(0 to flag, 1 to OnBackPressedDispatcher { backs++ })) {
      // UNDISPATCHED makes showSnackbar suspend on the host before da runs. join then waits until
      // the dismissal lets it return.
      val shown = launch(start = CoroutineStart.UNDISPATCHED) { host.showSnackbar("m") }
      // Kind 0 dismisses using the flag state and kind 1 using the back dispatcher. Afterwards the
      // flag must be false and exactly one back press must have been counted.
      da(k, host, b)
      shown.join()
    }
    assertEquals(false to 1, flag.value to backs)
    val main = main(Intent())
    // Each repository is passed as a supplier lambda. The deep-link repository is the one that
    // builds the shared link text.
    val helper = LocationDetailVMHelper({ PlacesRepository(app) }, { FavoritesRepository() }, { LocationRepository() },
      { WaitTimesDataSource() }, { (app as ConnectApp).navTriggerRepository }, { DeepLinkRepository(app) })
    // Kind 11 shares place 9, named Lab. The expected text is the long link that the repository
    // builds for the same id and name with no third argument.
    da(11, helper, Place(9, "Lab"))
    ShadowLooper.idleMainLooper()
    assertEquals(DeepLinkRepository(app).createPlaceLink(9, "Lab", null).longLink, shadowOf(main).nextStartedActivity.text())
  }

  @Test
  fun sharesLogsOpensProviderAndRoutesAppointment() {
    // Kind 2 shares the client settings, and the shared text begins with the environment line.
    da(2, ClientSettingsViewModel(EnvironmentDataStash.getInstance(app)), app)
    assertTrue(sent().text().startsWith("Environment: Default"))
    val dr = Physician("ph7", "Dr", null)
    (app as ConnectApp).providersRepository.store.updateData { listOf(PhysicianSearchResult(dr, emptyList())) }
    // Kind 3 starts an activity for the physician seeded into the repository just above. That
    // intent is fed back into MainActivity, which must show the provider detail with the name as
    // its first text.
    da(3, app, dr)
    assertEquals("Dr", shown(main(sent()).supportFragmentManager.fragments.filterIsInstance<ProviderDetailFragment>().single()).texts()[0])
    // The url query parameter arrives percent-encoded and must reach the fragment's arguments
    // decoded.
    assertEquals("https://a.example", link<WebViewFragment>("customBrowser?url=https%3A%2F%2Fa.example").arguments!!.getString("url"))
    (app as ConnectApp).pcapsRepository.mutableOngoingRecordingPcap.value = NewPcap("a.pcap", null, 0)
    // A recording was set on the pcaps repository just before, so the debug list shows a
    // "Recording a.pcap" row.
    val d = link<DebugSettingsFragment>("debugSettings")
    // render takes nanoseconds, so these frames are two and three seconds in. The second frame
    // lets the navigation triggered by the click settle before texts are read.
    val v = shown(d).apply { click("Log viewer"); render(2_000_000_000); render(3_000_000_000) }
    assertEquals("Share", v.texts()[0])
    // Back returns from the log viewer to the debug list. After two more frames, the list shows
    // Version first and includes the recording row.
    d.activity!!.onBackPressedDispatcher.onBackPressed()
    assertEquals("Version", v.apply { update(); render(4_000_000_000); render(5_000_000_000) }.texts()[0])
    assertTrue("Recording a.pcap" in v.texts())
    // The path segment after care/ becomes the place name shown first on the map screen.
    assertEquals("Place: clinic", shown(link<CareMapFragment>("care/clinic")).texts()[0])
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    // Kind 20 shares the view model's lines, joined with newlines, from the given activity.
    da(20, LogViewerViewModel().apply { showLines(listOf("a", "b")) }, activity)
    assertEquals("a\nb", shadowOf(activity).nextStartedActivity.text())
    // With no lines loaded, pressing Share shows the failure message as the second text.
    val s = scene { LogViewerPane(LogViewerViewModel()) }
    s.click("Share")
    assertEquals("The logs could not be shared.", s.texts()[1])
    // Seeds the process-wide places store so that id 8 in the link below resolves to Lab.
    PlacesRepository.store.value = PlacesRepository.PlacesData(listOf(Place(8, "Lab")))
    val f = link<AppointmentFragment>("appointment/8?title=Scan&start=2027-01-12T09:30Z&end=2027-01-12T10:00Z")
    // The first three texts are the title, the time range built from the start and end parameters,
    // and the place name. Directions is clicked afterwards for the next check.
    assertEquals(listOf("Scan", "Jan 12, 2027, 9:30 AM – 10:00 AM", "Lab"), shown(f).apply { click("Directions") }.texts().take(3))
    // Clicking Directions set the navigation destination to the place from the link.
    assertEquals(8, f.startNavViewModel.destination.value!!.id)
  }

  @Test
  fun buildsDescriptorsAndJsonNames() {
    // Kind 5 builds a sealed descriptor from a name and a serializer. Element 1 holds the
    // subclasses, so its element names are their serial names, here "c".
    val sealed = da(5, "Shape", Shape.serializer() as SealedClassSerializer<*>) as SerialDescriptor
    // Kind 6 takes the serializer first and the name second, the reverse of kinds 5 and 7. Its
    // element names follow the enum entries in order.
    val enum = da(6, serializer<SortType>(), "SortType") as SerialDescriptor
    val obj = da(7, "Dot", Dot.serializer()) as SerialDescriptor
    assertEquals(listOf(PolymorphicKind.SEALED, SortType.entries.map { it.name }, StructureKind.OBJECT), listOf(sealed.kind, enum.elementNames.toList(), obj.kind))
    assertEquals(listOf("c", true, "kindOf"), sealed.getElementDescriptor(1).elementNames.toList() + (obj.annotations.single() is Tag) + (sealed.annotations.single() as JsonClassDiscriminator).discriminator)
    // Kind 9 maps names to element indexes under the given Json configuration. The alternative
    // name and the snake-case form of the single property both map to index 0.
    assertEquals(mapOf("nm" to 0, "plain_value" to 0), da(9, Named.serializer().descriptor, Json { namingStrategy = JsonNamingStrategy.SnakeCase }))
    // With case-insensitive enums the keys are lower-cased. Filtering to index 0 leaves one key,
    // which the test expects to be "alpha".
    assertEquals(mapOf("alpha" to 0), (da(9, serializer<SortType>().descriptor, Json { decodeEnumsCaseInsensitive = true }) as Map<*, *>).filterValues { it == 0 })
  }

  @Test
  fun sortProgressNavPathAndPickerComputed() {
    // Kind 10 restores the choice saved under "selectedOption", so the returned state starts at
    // RANK.
    val state = da(10, SavedStateHandle(mapOf("selectedOption" to "RANK")), SortSheetViewModel(listOf(DISTANCE, RANK))) as MutableState<SortType>
    assertEquals(RANK, state.value)
    // Kind 17 writes the item's sort type into the state returned by kind 10.
    da(17, SortItem(TRAVEL_TIME, "t"), state)
    assertEquals(TRAVEL_TIME, state.value)
    // Kind 22 joins the segments into a path. The query and fragment of the URL play no part in
    // the "/a/b" result.
    assertEquals("/a/b", da(22, arrayListOf("a", "b"), Url("https://h.example/a/b?q=1#f")))
    // Kind 19 turns the picker config into a mock location update: building "b", floor 2 and the
    // point (1.0, 2.0), with isMock true.
    assertEquals(listOf("b", 2, 1.0, 2.0, true), (da(19, XYPickerConfig("s", "b", 2, Point(1.0, 2.0)), null) as GZMLocationUpdate).location.run { listOf(buildingId, floorId, x, y, isMock) })
  }

  // Clicks a row, then renders two frames one nanosecond apart at t seconds. Callers pass a larger
  // t each time so the frame clock keeps moving forward.
  private fun ImageComposeScene.open(row: String, t: Long) = click(row).also { render(t * 1_000_000_000); render(t * 1_000_000_000 + 1) }

  @Test
  fun mockLocationPickerAndChangeDataKeepWhatIsPicked() {
    // Loads startup data so the mock-location picker has a floor to show ("main 1").
    runBlocking { StartupViewModel(app as ConnectApp).load() }
    val d = link<DebugSettingsFragment>("debugSettings")
    val v = shown(d)
    val here = (app as ConnectApp).locationRepository.currentLocation
    // The coordinate text the picker should show on each pass. It starts at the default 0.0, 0.0
    // and is updated after each pick.
    var shown = "0.0  y: 0.0"
    for (y in listOf(40f, 60f)) {
      v.open("Mock location", y.toLong())
      assertEquals(listOf("main 1", "x: $shown", "Use this point"), v.texts())
      // A press and release at (y/2, y) picks that point. For y 40 the stored location gets y
      // 40.0, and the picker then reads "20.0  y: 40.0".
      listOf(PointerEventType.Press, PointerEventType.Release).forEach { v.sendPointerEvent(it, Offset(y / 2, y)) }
      v.click("Use this point")
      // The location update arrives asynchronously, so this waits for the repository value instead
      // of asserting at once.
      v.await { here.value?.y == y.toDouble() }
      shown = "${y / 2}  y: $y"
      d.activity!!.onBackPressedDispatcher.onBackPressed()
      // Renders one more frame after going back, so the next loop's click finds the refreshed
      // list.
      v.update(); v.render(y.toLong() * 1_000_000_000 + 9)
    }
    // The last pick was at y 60, so x is 60 / 2 = 30.
    assertEquals(30.0, here.value!!.x, 0.0)
    for ((t, row) in listOf(80L to "Staging", 90L to "Main", 99L to "")) {
      v.open("Change data", t)
      // Checks the Selected flags of the option rows in order. At t=80 only the first row is
      // selected, at t=90 (after Staging was applied) only the second, and at t=99 the second and
      // third.
      assertEquals(listOf(t < 90, t > 80, t > 90, false), v.nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.Selected) })
      // The last round only checks the selection and stops before clicking the empty row name.
      if (t > 90) break
      v.click(row)
      // Clears the store so that the wait below sees a new site loaded by Apply.
      PlacesRepository.store.value = PlacesRepository.PlacesData()
      v.click("Apply")
      v.await { PlacesRepository.store.value.site != null }
      v.click("Back")
    }
    assertEquals("https://staging.data.example/", EnvironmentDataStash.getInstance(app).baseUrl)
    // Sets the stash singleton back to null, so the staging base URL chosen here is not seen by
    // tests that run later in the same process.
    EnvironmentDataStash::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }
  }

  @Test
  fun panelCardPlaceAndOptionCallbacks() {
    val got = mutableListOf<Any?>()
    // Records only the title and the extras map; the other three parameters are ignored.
    val f = { _: Any, t: String?, _: String?, _: String?, e: Map<String, String> -> got += t to e }
    // Kind 13 reports the map card's title with no extras. Kind 15 reports the link's title with
    // its pretitle under "cardPretitle".
    da(13, CareMap(CareMapCard("Map", "u1")), f)
    da(15, f, Link(LinkCard("Go", "u2", "pre", null)))
    val opt = Option("o", "O", null)
    // Kind 18 passes the list's selected option to the callback.
    da(18, { o: Option -> got += o }, CompleteOptionList(emptyList(), opt))
    assertEquals(listOf("Map" to mapOf<String, String>(), "Go" to mapOf("cardPretitle" to "pre"), opt), got)
  }

  @Test
  fun watermarkPcapAndEhrHandled() {
    val mark = View(app).apply { tag = "GoogleWatermark" }
    var loaded = false
    // Kind 21 aligns the marked child to the parent's top and calls the loaded callback. Both
    // effects are checked together.
    da(21, RelativeLayout(app).apply { addView(mark, LayoutParams(1, 1)) }, { loaded = true })
    assertEquals(TRUE to true, (mark.layoutParams as LayoutParams).rules[ALIGN_PARENT_TOP] to loaded)
    val file = File.createTempFile("cap", ".pcap")
    val repo = PcapsRepository(app).apply { mutableNewPcap.value = NewPcap(file.path, null, 0) }
    // Kind 23 discards the pending capture, which deletes its file.
    da(23, PcapUploadViewModel(repo), {})
    assertFalse(file.exists())
    val activity = Robolectric.buildActivity(EHRLoginActivity::class.java).get()
    activity.viewModel.serverUrl.value = "https://ehr.example"
    // Kind 25 requests login using the server URL set on the view model.
    da(25, activity.viewModel, activity)
    assertTrue(activity.viewModel.loginRequested.value)
  }

  @Test
  fun focusKeyboardToolbarEventAndLatestCallback() {
    val requester = FocusRequester()
    val calls = mutableListOf<String>()
    scene(20, 20) {
      Box(Modifier.size(5.dp).focusRequester(requester).onFocusChanged { if (it.isFocused) calls += "focus" }.focusable())
      // Kind 24 runs from an effect after the focusable box is composed. It records "code" before
      // focus arrives, which fixes the order checked below.
      LaunchedEffect(Unit) { da(24, { calls += "code" }, requester) }
    }
    // Kind 26 hides the keyboard and then runs the done action.
    da(26, object : SoftwareKeyboardController { override fun show() {}; override fun hide() { calls += "hide" } }, { calls += "done" })
    val toolbar = SearchToolbarState(expanded = true, focused = true)
    // Kind 27 collapses the toolbar and calls the query callback with an empty string.
    da(27, toolbar, { q: String -> calls += "query=$q" })
    // Kind 28 records an analytics event named "Tap" with the given parameters.
    da(28, "Tap", mapOf("k" to "v"))
    // Kind 29 calls whichever lambda the second state currently holds, passing the first state's
    // value.
    da(29, mutableStateOf(true), mutableStateOf<(Boolean) -> Unit>({ calls += "latest=$it" }))
    assertEquals(listOf("code", "focus", "hide", "done", "query=", "latest=true"), calls)
    assertFalse(toolbar.isExpanded.value)
    assertEquals("Tap", AnalyticsManager.events.last().name)
  }
}
