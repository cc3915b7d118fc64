/*
 * Robolectric tests for ActionDispatcher, built from a target and a kind and invoked with one
 * optional argument. They cover kinds 0 through 28 and one number outside that range. The tests
 * group kinds by what they touch: navigation bar fragments and activity starts, parking lists,
 * plain value results, DAO tables, drawing and layout callbacks, view-model state, a Ktor client
 * and its plugin, serial descriptors and navigation options. Each builds the real target, calls ad
 * with the kind's argument, and checks the target, a composed scene or the returned value.
 */
package app.ui.callbacks

import android.net.Uri
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.autofill.*
import androidx.compose.ui.draw.*
import androidx.compose.ui.geometry.*
import androidx.compose.ui.graphics.*
import androidx.compose.ui.layout.*
import androidx.compose.ui.semantics.*
import androidx.compose.ui.unit.*
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.compose.*
import androidx.navigation.*
import app.*
import app.network.config.*
import com.google.android.gms.maps.model.*
import com.google.maps.android.compose.*
import com.prinelio.core.data.repository.*
import com.prinelio.core.data.room.dao.*
import com.prinelio.core.model.db.action.*
import com.prinelio.core.model.db.place.*
import com.prinelio.core.model.local.nav.*
import com.prinelio.core.model.remote.api.pcap.*
import com.prinelio.core.model.db.physician.*
import com.prinelio.core.model.local.physician.*
import com.prinelio.core.platform.*
import com.prinelio.core.ui.base.*
import com.prinelio.core.ui.main.*
import com.prinelio.core.ui.navbar.*
import com.prinelio.core.ui.parking.level.selector.*
import com.prinelio.core.ui.providers.detail.*
import com.prinelio.core.ui.providers.*
import com.prinelio.core.ui.saved.providers.*
import com.prinelio.core.ui.search.filter.specialty.*
import io.ktor.client.*
import io.ktor.client.engine.okhttp.*
import io.ktor.client.plugins.*
import io.ktor.util.*
import kotlin.coroutines.intrinsics.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import kotlinx.serialization.*
import kotlinx.serialization.builtins.*
import kotlinx.serialization.descriptors.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import parking.*

@OptIn(InternalSerializationApi::class, InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class ActionDispatcherTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle() = ShadowLooper.idleMainLooper()
    // The argument defaults to null for kinds called without one, such as 3, 5, 12 and 19.
    private fun ad(t: Any?, k: Int, a: Any? = null) = ActionDispatcher(t, k).invoke(a)

    @Test
    fun kind0FromTheBarSwitchesToTheVisibleTabOrOpensTheMenuAnd21StartsUriActivity() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.supportFragmentManager.fragments.filterIsInstance<NavBarFragment>().single()
        // getAndUpdate reads the selected URL after the switch to the first tab and blanks it. The
        // part before the last slash is reused to build the fake tab URLs.
        val open = nav.navBarViewModel.value.selectedTabUrl.also { NavBarTabAction(nav, 0, 0)() }.getAndUpdate { "" }.substringBeforeLast('/')
        // The third flag marks moreMenu. The second flag is false only for dashboard, which is the
        // tab missing from the bar.
        val tab = { u: String, v: Boolean -> NavBarViewModel.Tab(ActionLink("$open/$u", u), v, u == "moreMenu") }
        nav.navBarViewModel.value.tabs.value = listOf(tab("doctors", true), tab("dashboard", false), tab("moreMenu", true))
        val bar = scene { nav.Bar() }
        assertEquals(listOf("doctors", "moreMenu"), bar.texts())
        bar.click("doctors")
        assertTrue(nav.currentFragment is ProvidersTabFragment)
        // The tab just clicked carries the Selected semantics property.
        assertTrue(bar.nodes().single { "doctors" in it.texts() }.config[SemanticsProperties.Selected])
        bar.click("moreMenu")
        assertTrue(nav.currentFragment is MoreMenuFragment)
        // Kind 21 is given a BaseFragment attached to the activity. With a URI trigger, it starts
        // an activity for that URI.
        val fragment = BaseFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ad(fragment, 21, LegacyNavTrigger.URI(Uri.parse("tel:123")))
        idle()
        assertEquals(Uri.parse("tel:123"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun kinds1And2ListParkingSelectionRowsAndBuildingLevels() {
        // A bare ViewModelStoreOwner lets view models be created inside the composition without an
        // activity.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        val state = ParkingSelectionState(listOf(ParkingSpotGroup("Level 1", emptyList()), ParkingSpotItem("s1", "Spot 1", true)))
        // Kind 1 runs inside a LazyColumn, with the LazyListScope as its argument, and adds one
        // row per entry. The empty group shows its name and 0/0.
        val texts = scene(300, 200) {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { LazyColumn { ad(state, 1, this) } }
        }.texts()
        assertEquals(listOf("Level 1", "0/0", "Spot 1"), texts)
        val selector = ParkingLevelSelector(app)
        val building = Building("b1", "North")
        // With two floors set for the building, kind 2 adds one child view per floor.
        selector.presenter.levelsByBuilding = mapOf(building to listOf(Floor("f1", "L1", 1), Floor("f2", "L2", 2)))
        ad(selector, 2, building)
        assertEquals(2, selector.childCount)
    }

    @Test
    fun valueKinds3To6() {
        // Kind 3 has no return value to check, so its effect is read from the last log message.
        ad(Site(1, "Main Campus"), 3)
        assertEquals("Added geofence for Main Campus", GZLog.snapshot().last().message)
        val repository = AppVersionRepository(app)
        // Kind 5 leaves the version status at UPDATE_COMPLETE.
        ad(repository, 5)
        assertEquals("UPDATE_COMPLETE", repository.versionStatus.value.toString())
        // Kind 4 returns true for these two records, which share only their id.
        assertEquals(true, ad(Pcap("1", "a.pcap", null), 4, Pcap("1", "b", "s")))
        // Kind 6 formats a 24-hour range as 12-hour times: 09:00 becomes 9:00 AM and 17:30 becomes
        // 5:30 PM.
        assertEquals("9:00 AM - 5:30 PM", ad(PlacesRepository(app), 6, HoursRange("09:00", "17:30")))
    }

    @Test
    fun kinds7To10ClearTheirTableInATransaction() {
        // Two DAOs start with a row so the clearing can be seen. Kinds 7 to 10 follow the list
        // order.
        val daos = listOf(CareDao_Impl(), ConfigDao_Impl().apply { insertAll(listOf("k" to "v")) },
            NavBarDao_Impl().apply { insertAll(listOf(ActionLink("u", "L"))) }, OptionDao_Impl())
        // suspendCoroutineUninterceptedOrReturn hands the raw continuation to ad, so the kind can
        // either return at once or resume it later. runBlocking waits in either case.
        daos.forEachIndexed { i, dao -> runBlocking { suspendCoroutineUninterceptedOrReturn<Any?> { ad(dao, 7 + i, it) } } }
        assertTrue(daos.all { it.getAll().isEmpty() })
    }

    @Test
    fun drawKinds12_13_15() {
        // A gradient with two stops of the same color paints flat blue, so one pixel check is
        // enough.
        val blue = Brush.horizontalGradient(listOf(Color.Blue, Color.Blue))
        val b = scene(40, 20) {
            // Kind 12 must call drawContent, because the red background inside it still shows.
            // Kind 15 paints the blue brush over its box.
            Box(Modifier.size(20.dp).drawWithContent { ad(this, 12) }.background(Color.Red))
            Box(Modifier.offset(20.dp).size(20.dp).drawWithContent { ad(blue, 15, this) }.background(Color.Red))
        }
        assertEquals(listOf(RED, BLUE), listOf(b.pixel(10, 10), b.pixel(30, 10)))
        val node = AutofillNode(onFill = {})
        // Kind 13 copies the layout bounds into the autofill node. A 20-size box at offset 10,5
        // gives Rect(10, 5, 30, 25).
        scene(50, 50) { Box(Modifier.size(50.dp)) { Box(Modifier.offset(10.dp, 5.dp).size(20.dp).onGloballyPositioned { ad(node, 13, it) }) } }
        assertEquals(Rect(10f, 5f, 30f, 25f), node.boundingBox)
    }

    @Test
    fun stateKinds11_14_16_25() {
        val camera = CameraPositionState()
        // Kind 11 moves the camera to the point at zoom 13.
        ad(LatLng(40.0, -75.0), 11, camera)
        assertEquals(13f, camera.position.zoom)
        val favorites = FavoritesRepository()
        val ids = favorites.dataStore.data
        // The first two lambdas throw if called, so kind 14 passes only by going through the
        // favorites repository.
        val provider = ProviderDetailViewModel({ error("") }, { error("") }, { favorites }).apply { physicianId = "p" }
        // Kind 14 with true saves physician p. The save shows on the view model and in the stored
        // ids.
        ad(provider, 14, true)
        idle()
        assertEquals(true to setOf("p"), provider.isSaved.value to ids.value.physicianIds)
        val providers = ProvidersRepository().apply { store.updateData { listOf(PhysicianSearchResult(Physician("p", "P", null), emptyList())) } }
        // Kind 16 unsaves p through the saved-providers model, so the id set is empty at the end.
        ad(SavedProvidersViewModel(providers, favorites), 16, "p")
        val filter = SpecialtyFilterViewModel { emptyList() }
        // Kind 25 sets the filter's search query.
        ad(filter, 25, "card")
        idle()
        assertEquals(emptySet<String>(), ids.value.physicianIds)
        assertEquals("card", filter.searchQuery.value)
    }

    @Test
    fun kinds17To19CancelClientOnErrorInstallPluginCloseEngine() {
        // The config's value shows which config each install receives.
        class Cfg { var value = 0 }
        val installs = mutableListOf<Int>()
        val p = object : HttpClientPlugin<Cfg, Cfg> {
            override val key = AttributeKey<Cfg>("P")
            override fun prepare(block: Cfg.() -> Unit) = Cfg().apply(block)
            override fun install(plugin: Cfg, scope: HttpClient) { installs += plugin.value }
        }
        // Building the client installs the plugin once with 42. Kind 18 installs it into the same
        // client again, adding a second 42.
        val client = HttpClient(OkHttp) { install(p) { value = 42 } }
        ad(p, 18, client)
        assertEquals(listOf(42, 42), installs)
        // Kind 17 cancels the client with the exception, and kind 19 closes the engine. Afterwards
        // neither is active.
        ad(client, 17, Exception())
        val engine = OkHttp.create()
        ad(engine, 19)
        assertFalse(client.isActive || engine.isActive)
    }

    @Test
    fun descriptorKinds22_23_26To28AndTriple() {
        // A String serializer whose descriptor carries one SerialName annotation, for kind 27 to
        // copy.
        val annotated = object : KSerializer<String> by String.serializer() {
            override val descriptor = buildClassSerialDescriptor("A") { annotations = listOf(SerialName("x")) }
        }
        // Kind 27 copies the serializer's descriptor annotations onto the builder.
        assertEquals(listOf(SerialName("x")), buildClassSerialDescriptor("O") { ad(annotated, 27, this) }.annotations)
        // Kind 22 with a null target leaves the builder with no annotations, even though y was set
        // first.
        assertTrue(buildClassSerialDescriptor("E") { annotations = listOf(SerialName("y")); ad(null, 22, this) }.annotations.isEmpty())
        // Kind 23 adds the polymorphic serializer's two elements, type and value.
        val poly = buildSerialDescriptor("P", PolymorphicKind.OPEN) { ad(PolymorphicSerializer(Any::class), 23, this) }
        assertEquals(listOf("type", "value"), poly.elementNames.toList())
        // With 99 and a TripleSerializer, the builder gains the elements first, second and third.
        val built = buildClassSerialDescriptor("T") { ad(TripleSerializer(Int.serializer(), String.serializer(), Boolean.serializer()), 99, this) }
        assertEquals(listOf("first", "second", "third"), built.elementNames.toList())
        val descriptor = buildClassSerialDescriptor("P") { element("id", Int.serializer().descriptor) }
        // Kinds 26 and 28 both describe element 0 as its name and its descriptor's serial name.
        assertEquals(listOf("id: kotlin.Int", "id: kotlin.Int"), listOf(26, 28).map { ad(descriptor, it, 0) })
    }

    @Test
    fun kind24PopsUpToMap() {
        // Kind 24 sets popUpTo on the options to the Map route class.
        assertEquals(NavHostRoute.Care.Map::class, navOptions { ad(NavHostRoute.Care.Map(), 24, this) }.popUpToRouteClass)
    }
}
