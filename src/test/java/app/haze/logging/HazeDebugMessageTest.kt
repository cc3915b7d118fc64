/*
 * Checks HazeDebugMessage, which chooses its behaviour by an integer kind. Kinds 0 and 1 build
 * debug text from a haze effect node or a HazeArea. Kind 2 acts on a location detail view-model
 * helper, and kind 3 acts on a permission launcher. Each case builds a message from kind, target
 * and a boolean flag, then calls invoke().
 */
package app.haze.logging

import androidx.activity.*
import androidx.activity.compose.*
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import com.prinelio.core.data.repository.*
import com.prinelio.core.ui.places.detail.*
import dev.chrisbanes.haze.*
import java.util.concurrent.*
import kotlinx.coroutines.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HazeDebugMessageTest {
  @Test
  fun describesDirtyParamsAndAreaRefreshesAndRequestsPermissions() {
    // A dirtyTracker value of 1 is reported as the BlurEnabled dirty param, and the flag is
    // printed as invalidateRequired.
    assertEquals("invalidateRequired=true. Dirty params=[BlurEnabled]", HazeDebugMessage(0, HazeEffectNode().apply { dirtyTracker = 1 }, true).invoke())
    val area = HazeArea()
    // Kind 1 prints the area's toString and reports the false flag as Included=false.
    assertEquals("Background Area: $area. Included=false", HazeDebugMessage(1, area, false).invoke())
    val ctx = RuntimeEnvironment.getApplication()
    val helper = LocationDetailVMHelper({ PlacesRepository(ctx) }, { FavoritesRepository() }, { LocationRepository() },
      { WaitTimesDataSource() }, { NavTriggerRepository() }, { DeepLinkRepository(ctx) })
    // The dispatcher wraps an Executor that drops every task, so a coroutine launched by kind 2
    // never runs and stays a live child of job where it can be counted.
    val job = Job()
    helper.scope = CoroutineScope(job + Executor {}.asCoroutineDispatcher())
    HazeDebugMessage(2, helper, true).invoke()
    // Exactly one child shows that kind 2 launched one coroutine on the helper's scope.
    assertEquals(1, job.children.count())
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    // The launcher wraps a real multiple-permission registration, so invoking kind 3 reaches the
    // activity's permission request.
    val launcher = ManagedActivityResultLauncher<Array<String>, Unit>(activity.registerForActivityResult(RequestMultiplePermissions()) {})
    HazeDebugMessage(3, launcher, true).invoke()
    // The shadow activity records the last permission request, and that request must include
    // background location.
    assertTrue("android.permission.ACCESS_BACKGROUND_LOCATION" in shadowOf(activity).lastRequestedPermission.requestedPermissions)
  }
}
