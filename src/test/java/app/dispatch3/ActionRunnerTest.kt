/*
 * Exercises ActionRunner, which pairs a target with an integer kind and, when invoked, acts on the
 * target and may return a value. Each test builds the target, invokes the runner, and idles the
 * main looper where the effect is posted. It then checks either the returned value or a change on
 * the target. The changes checked include WorkManager schedule timestamps, startup and main-screen
 * fragments, back navigation, small callbacks, and computed values such as a sheet offset and a
 * decoded image size.
 */
package app.dispatch3

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.*
import androidx.compose.ui.focus.*
import androidx.compose.ui.unit.*
import androidx.fragment.app.FragmentActivity
import androidx.work.OneTimeWorkRequest
import androidx.work.impl.*
import app.*
import coil.compose.AsyncImagePainter
import coil.decode.*
import coil.request.*
import coil.size.*
import com.google.android.gms.maps.GoogleMapOptions
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.LocationRepository
import com.prinelio.core.model.local.map.Point
import com.prinelio.core.ui.base.*
import com.prinelio.core.ui.debug.location.MockLocationViewModel
import com.prinelio.core.ui.main.*
import com.prinelio.core.ui.nav.IndoorNavFragment
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.ui.search.filter.location.LocationFilterFragment
import com.prinelio.core.ui.startup.*
import com.prinelio.core.ui.webview.WebViewFragment
import com.prinelio.core.ui.welcome.*
import com.prinelio.core.ui.widget.SavedItemDeleteButton
import com.prinelio.core.ui.widget.button.DetailButton
import com.prinelio.core.ui.widget.scroll.*
import com.prinelio.core.util.DateTimeUtil
import com.prinelio.ips.service.GZMLocationService
import io.ktor.utils.io.ByteReadChannel
import java.io.ByteArrayOutputStream
import kotlin.time.*
import okio.Buffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import startup.StartupUiState

@RunWith(RobolectricTestRunner::class)
class ActionRunnerTest {
  /**
   * Unlike the other dispatch helpers, the target comes first here and the kind second.
   */
  private fun ar(t: Any?, k: Int) = ActionRunner(t, k).invoke()
  private fun idle() = ShadowLooper.idleMainLooper()
  private val app get() = RuntimeEnvironment.getApplication()
  private val wm get() = WorkManagerImpl.getInstance(app)
  private fun req() = OneTimeWorkRequest.Builder(androidx.work.Worker::class.java).build()
  /**
   * Adds the fragment to the back stack, so that the kinds which pop the back stack can remove it
   * again.
   */
  private fun <T : BaseFragment> FragmentActivity.add(f: T) = f.also {
    supportFragmentManager.beginTransaction().add(android.R.id.content, f).addToBackStack(null).commitNow()
  }

  @Test
  fun continuationEnqueuedAndWorkRescheduled() {
    val r = req()
    // Kind 0 enqueues the continuation, which stamps a positive scheduleRequestedAt on the stored
    // spec.
    ar(WorkContinuationImpl(wm, listOf(r), null), 0)
    assertTrue(wm.workDatabase.workSpecDao().get(r.id.toString())!!.scheduleRequestedAt > 0)
    // Stored with scheduleRequestedAt 5, so that kind 1 can be seen to move the timestamp forward.
    val spec = WorkSpec(req(), emptyList()).apply { scheduleRequestedAt = 5 }
    wm.workDatabase.workSpecDao().insert(spec)
    ar(wm, 1)
    assertTrue(spec.scheduleRequestedAt > 5)
  }

  @Test
  fun startupMovesToMainWhichReusesNavBarAndShowsWelcomeOnceClosedByDismiss() {
    val vm = StartupViewModel(app as ConnectApp)
    ar(vm, 3)
    idle()
    // Kind 3 loads startup state. The expected value is 11 combined bitwise with LOADED.
    assertEquals(StartupUiState(11 or StartupViewModel.LOADED), vm.uiState.value)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    // Kind 23 must return the nav bar fragment already in the manager rather than a new one, which
    // is why assertSame is used.
    assertSame(main.supportFragmentManager.fragments.single { it is NavBarFragment }, ar(main, 23))
    val welcome = main.supportFragmentManager.fragments.filterIsInstance<WelcomeDialog>().single()
    // Kind 7 on the welcome view model closes the dialog once the looper has run.
    ar(welcome.viewModel, 7)
    idle()
    assertFalse(welcome.isAdded)
  }

  @Test
  fun fragmentsPopWebViewGoesBackAndIndoorBackClosesMedia() {
    val a = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    // Kinds 5 and 12 make their fragment pop itself, and idle lets the pop finish before isAdded
    // is checked.
    for ((f, k) in listOf(WebViewFragment() to 5, LocationFilterFragment() to 12)) {
      a.add(f)
      ar(f, k)
      idle()
      assertFalse(f.isAdded)
    }
    // With two history entries, kind 6 goes back one step and lands on the first.
    val web = WebView(app).apply { listOf("1", "2").forEach { shadowOf(this).pushEntryToHistory("https://a.example/$it") } }
    ar(web, 6)
    assertEquals("https://a.example/1", web.url)
    val fragment = a.add(IndoorNavFragment())
    val media = fragment.requireBinding().mediaView.apply { visibility = View.VISIBLE }
    // Kind 25 returns true, meaning back was handled, and hides the media view that was made
    // visible just before.
    assertEquals(true to View.GONE, ar(fragment, 25) to media.visibility)
  }

  @Test
  fun smallCallbacksSuppliersSheetAndDecoder() {
    // Kind 8 derives a Dp from the scroll state; for a value of 8 the expected result is 2.dp.
    assertEquals(2.dp, ar(ScrollState(8), 8))
    val saved = mutableListOf<Boolean>()
    // Kind 9 reports false for a save button that starts out saved. Kind 22 fires the delete
    // callback with true.
    ar(DetailButton.Save("s", true) { saved += it }, 9)
    ar(SavedItemDeleteButton { saved += true }, 22)
    assertEquals(listOf(false, true), saved)
    val ch = ByteReadChannel("x")
    assertSame(ch, ar(ch, 10))
    assertEquals("m1", (ar("m1", 14) as GoogleMapOptions).mapId)
    assertNotNull(ar(GZMLocationService(), 2))
    // Kind 11 marks the current time on the test source, so the elapsed time stays zero until the
    // source is advanced.
    assertEquals(Duration.ZERO, (ar(TestTimeSource(), 11) as TimeMark).elapsedNow())
    val request = ImageRequest(app, "u")
    assertEquals(listOf(request, false), listOf(ar(AsyncImagePainter(request), 19), ar(DateTimeUtil(app), 21)))
    val here = LocationRepository()
    // The picked point differs from the config's origin, so the check can see y 2.0 reach the
    // repository.
    val vm = MockLocationViewModel(here, MockLocationViewModel.XYPickerConfig("s", "b", 2, Point(0.0, 0.0))).apply { pickedPoint.value = Point(1.0, 2.0) }
    ar(vm, 13)
    idle()
    assertEquals(true to 2.0, vm.isMocking.value to here.currentLocation.value!!.y)
    // Kind 15 creates a sheet state from density 2. Rendered in the shared scene its top lands at
    // 150, and kind 17 reports 250 for the same state.
    val state = ar(Density(2f), 15) as AnchorSheetState
    val top = scene { AnchorSheet(AnchorSheetScaffoldState(state)) { Box(Modifier.size(5.dp).focusable()) } }.nodes().last().boundsInRoot.top
    assertEquals(listOf(AnchorSheetValue.PartiallyExpanded, 150f, 250f), listOf(state.currentValue, top, ar(state, 17)))
    val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    // Requests a 10x10 target from a 40x20 source; the decoded bitmap is expected to be 10 pixels
    // wide.
    val decoder = BitmapFactoryDecoder(ImageSource(Buffer().write(png.toByteArray())), Options(app, size = Size(Dimension.Pixels(10), Dimension.Pixels(10))))
    assertEquals(10, ((ar(decoder, 20) as DecodeResult).drawable as BitmapDrawable).bitmap.width)
  }

  @Test
  fun requestsFocus() {
    val requester = FocusRequester()
    var focused = false
    scene(20, 20) {
      Box(Modifier.size(5.dp).focusRequester(requester).onFocusChanged { focused = focused || it.isFocused }.focusable())
      // The request runs from an effect after the focusable box is placed. The listener latches
      // true once focus arrives and stays true.
      LaunchedEffect(Unit) { ar(requester, 18) }
    }
    assertTrue(focused)
  }
}
