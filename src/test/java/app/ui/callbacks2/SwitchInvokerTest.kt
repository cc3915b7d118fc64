/*
 * Tests SwitchInvoker, which takes one target and a type number that selects what invoke does with
 * it. The si helper invokes and then drains the main looper, so transactions and posted work
 * finish before any assertion. The add helper attaches a fragment to one activity under a tag,
 * optionally on the back stack, and gone asserts that the tag is no longer found. The tests group
 * types by target kind: dialogs and fragments, app clients and flows, repositories and log
 * messages, view models and UI state, then serializers, jobs and byte channels.
 */
package app.ui.callbacks2

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.hapticfeedback.*
import androidx.fragment.app.*
import androidx.lifecycle.SavedStateHandle
import app.*
import com.prinelio.core.data.networking.images.CoilInterceptor
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.*
import com.prinelio.core.data.room.dao.MenuDao_Impl
import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.model.db.physician.Physician
import com.prinelio.core.model.local.map.*
import com.prinelio.core.model.local.nav.NavTrigger
import com.prinelio.core.model.local.physician.PhysicianSearchResult
import com.prinelio.core.model.local.place.LocationDetail
import com.prinelio.core.ui.appointment.AppointmentViewModel
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.dashboard.DashboardViewModel
import com.prinelio.core.ui.indoor.*
import com.prinelio.core.ui.parking.level.LevelParkingActivity
import com.prinelio.core.ui.parking.spot.*
import com.prinelio.core.ui.places.NoRouteDialog
import com.prinelio.core.ui.places.detail.LocationDetailPanelData
import com.prinelio.core.ui.places.map.MapBaseFragment
import com.prinelio.core.ui.providers.detail.ProviderDetailViewModel as PD
import com.prinelio.core.ui.providers.filter.ProviderFiltersViewModel
import com.prinelio.core.ui.providers.search.*
import com.prinelio.core.ui.search.filter.specialty.SpecialtyFilterViewModel
import com.prinelio.core.ui.widget.toolbar.SearchToolbarState
import com.prinelio.map.*
import com.prinelio.map.ui.compose.GZMCameraPositionState
import io.ktor.utils.io.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SwitchInvokerTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    private fun si(t: Any?, k: Int) = SwitchInvoker(t, k).invoke().also { ShadowLooper.idleMainLooper() }
    /**
     * Lazy, so the activity is created on first use and then shared within a test.
     */
    private val act by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    private fun <F : Fragment> add(f: F, tag: String, back: Boolean = false) = f.also {
        // commit is asynchronous, so the looper is idled right after it to run the transaction.
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, it, tag).apply { if (back) addToBackStack(null) }.commit()
        ShadowLooper.idleMainLooper()
    }
    private fun gone(tag: String) = assertNull(act.supportFragmentManager.findFragmentByTag(tag))

    @Test
    fun types0And1HideLevelSelectorAndGiveMapId() {
        val a = Robolectric.buildActivity(LevelParkingActivity::class.java).setup().get()
        si(a, 0)
        assertEquals(View.GONE, a.binding.levelSelector.visibility)
        val id = GZMFloorMapId("s", "b", 2)
        // Type 1 returns the floor map id of the camera position it is given.
        assertEquals(id, si(GZMCameraPositionState(GZMCameraPosition(id)), 1))
    }

    @Test
    fun types2And7DismissDialogs3PopsSpotParking11GivesParentAnd23NavigatesBack() {
        // Types 2 and 7 dismiss their dialogs, and type 3 pops the spot parking fragment, which
        // was added on the back stack for this.
        si(add(ParkingUnavailableDialog(), "p"), 2); gone("p")
        si(add(NoRouteDialog(), "n"), 7); gone("n")
        si(add(SpotParkingFragment(), "s", back = true), 3); gone("s")
        val parent = add(BaseFragment(), "parent")
        val child = MapBaseFragment()
        parent.childFragmentManager.beginTransaction().add(child, "c").commitNow()
        // Type 11 returns the fragment that hosts the given child.
        assertSame(parent, si(child, 11))
        var backs = 0
        act.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) { override fun handleOnBackPressed() { backs++ } })
        // Type 23 goes back through the activity's dispatcher, which reaches the counting callback
        // once.
        si(add(BaseFragment(), "b"), 23)
        assertEquals(1, backs)
    }

    @Test
    fun types4To6BuildHttpClientsAndCombineAppDataFlows() {
        val app = ctx as ConnectApp
        // The image client carries exactly one interceptor, the Coil one.
        assertTrue(app.imageHttpClient.interceptors.single() is CoilInterceptor)
        // The API service uses the same http client object as the rest client.
        assertSame(app.restClient.httpClient.value, app.navisApiService.httpClient)
        app.favoritesRepository.setFavorite(7, true)
        // Favoriting place 7 shows up as the savedPlaces entry of the combined app data.
        assertEquals(listOf(7), runBlocking { app.appDataMap.first() }["savedPlaces"])
    }

    @Test
    fun types8To10And12To15ReadTitlesMenuPositionAndLogTextsAndClickPanel() {
        // Type 8 returns the deep link titles in their stored order.
        assertEquals(listOf("How to log in", "General FAQ"), si(DeepLinkRepository(ctx), 8))
        val menu = listOf(ActionLink("u", "l"))
        assertEquals(menu, si(MenuRepository(MenuDao_Impl().apply { insertAll(menu) }), 9))
        var clicks = 0
        val n = {}
        // Type 10 runs the panel's first click lambda once, and the other eight lambdas do
        // nothing.
        si(LocationDetailPanelData(LocationDetail.PinData(DroppedPin(Point(0.0, 0.0), 0, null)), { clicks++ }, n, n, n, n, n, n, n, n), 10)
        assertEquals(1, clicks)
        // Types 12 to 15 return values built from their targets, and with a null target the
        // message ends in null.
        assertEquals(3, si(v2.PlayerPosition(3), 12))
        assertEquals("Area does not overlap us. Skipping... null", si(null, 13))
        assertEquals("Drawing HazeArea GraphicsLayer: null", si(null, 14))
        assertEquals("Background Areas observing: [a]", si(listOf("a"), 15))
    }

    @Test
    fun types16And17ShareProviderAndCheckIcons() {
        val navs = NavTriggerRepository()
        val vm = PD({ navs }, { DeepLinkRepository(ctx) }, { error("") })
        val got = mutableListOf<NavTrigger>()
        // Collects on an unconfined dispatcher, so the share emitted by type 16 is recorded at
        // once.
        CoroutineScope(Dispatchers.Unconfined).launch { navs.triggers.toList(got) }
        val detail = PD.ProviderDetail(Physician("42", "Dr B", null), listOf(PD.DetailLink("u", "l", "i")))
        vm.detailState.value = detail
        si(vm, 16)
        val link = (got.single() as NavTrigger.Share).toString()
        // The shared link must carry the provider id 42 and the encoded doctors path.
        assertTrue(link, link.contains("/d/42?") && link.contains("open%2Fdoctors%2F42"))
        assertEquals(true, si(detail, 17))
    }

    @Test
    fun types18To22UpdateViewModelAndUiState() {
        // Only fr is selected, so of the two stored providers only Dr fr remains once type 18
        // applies the filters.
        val filters = ProviderFiltersViewModel().apply { select("lang", setOf("fr")) }
        val repo = ProvidersRepository().apply { store.updateData { listOf("fr", "de").map { PhysicianSearchResult(Physician(it, "Dr $it", null), emptyList(), mapOf("lang" to listOf(it))) } } }
        val search = ProviderSearchViewModel(repo, filters)
        val s = scene { ProviderSearchPane(search) {} }
        si(filters, 18)
        assertEquals(listOf("Dr fr"), s.apply { update() }.texts())
        val bar = SearchToolbarState()
        si(bar, 19)
        // Type 19 must leave the toolbar both focused and expanded.
        assertTrue(bar.isFocused.value && bar.isExpanded.value)
        val helper = IndoorMapVMHelper().apply { cameraUpdate.value = IndoorBaseViewModel.CameraFocus.NavStep(1) }
        si(helper, 20)
        // Type 20 clears the pending camera focus.
        assertNull(helper.cameraUpdate.value)
        val haptics = mutableListOf<HapticFeedbackType>()
        si(object : HapticFeedback { override fun performHapticFeedback(hapticFeedbackType: HapticFeedbackType) { haptics += hapticFeedbackType } }, 21)
        assertEquals(listOf(HapticFeedbackType.LongPress), haptics)
        val appt = AppointmentViewModel(SavedStateHandle(mapOf("contactLink" to "tel:1")), { NavTriggerRepository() }, { DeepLinkRepository(ctx) })
        // Type 22 returns the contact link read from the saved state.
        assertEquals("tel:1", si(appt, 22))
    }

    @Test
    fun types24To28AndElseDescribeReloadCompleteReadRefresh() {
        val spec = SpecialtyFilterViewModel { listOf("Cardiology") }
        si(spec, 25)
        // Type 25 reloads the options from the supplied loader.
        assertEquals(listOf("Cardiology"), spec.options.value)
        val job = Job()
        si(job, 27)
        assertTrue(job.isCompleted)
        // Type 28 wraps the bytes in a readable channel that yields them back unchanged.
        assertArrayEquals(byteArrayOf(1, 2), runBlocking { (si(byteArrayOf(1, 2), 28) as ByteReadChannel).toByteArray() })
        var loads = 0
        val dash = DashboardViewModel { loads++; emptyList() }
        // 99 takes the else branch, which refreshes the dashboard; afterwards the loader has run
        // twice and the refresh count is 1.
        si(dash, 99)
        assertEquals(2 to 1, loads to dash.refreshCount.value)
        val d = si(PolymorphicSerializer(Any::class), 24) as SerialDescriptor
        assertEquals("kotlinx.serialization.Polymorphic<Any>", d.serialName)
        // Type 24 returns the serializer's descriptor, and type 26 returns that descriptor's hash
        // code.
        assertEquals(d.hashCode(), si(d, 26))
    }
}
