package app.haze.logging

import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.prinelio.core.data.repository.*
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.model.local.place.LocationDetail.PlaceData
import com.prinelio.core.ui.places.detail.LocationDetailPanelData
import com.prinelio.core.ui.places.detail.LocationDetailVMHelper
import dev.chrisbanes.haze.HazeArea
import dev.chrisbanes.haze.HazeEffectNode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HazeDebugMessageTest {
    @Test
    fun listsDirtyParamsOfNode() {
        val node = HazeEffectNode()
        node.R(8.dp)
        node.q0(0.2f)
        node.q = node.q or 1 or 16384
        assertEquals("invalidateRequired=true. Dirty params=[BlurEnabled, BlurRadius, NoiseFactor]",
            HazeDebugMessage(true, node).invoke())
    }

    @Test
    fun describesBackgroundArea() {
        val area = HazeArea().apply { a.value = Offset(1f, 2f) }
        assertEquals("Background Area: $area. Included=false", HazeDebugMessage(1, area, false).invoke())
    }

    @Test
    fun refreshesShownPlaceOnlyWhenFlagSet() {
        val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
        PlacesRepository.store.value = PlacesRepository.PlacesData(listOf(Place(5, "Lab")))
        val fav = FavoritesRepository()
        val helper = LocationDetailVMHelper({ PlacesRepository(ctx) }, { fav }, { LocationRepository() },
            { WaitTimesDataSource() }, { NavTriggerRepository() }, { DeepLinkRepository(ctx) })
        val shown = PlaceData(false, 5, "Lab", null, null, null, null, null, emptyList(), null, null, emptyList(), false, null)
        helper.panelData.value = LocationDetailPanelData(shown, {}, {}, {}, {}, {}, {}, {}, {}, {})
        fav.setFavorite(5, true)
        runBlocking {
            helper.scope = this
            HazeDebugMessage(2, helper, false).invoke()
            assertEquals(false, helper.panelData.value!!.placeData.let { (it as PlaceData).isFavorite })
            HazeDebugMessage(2, helper, true).invoke()
        }
        assertEquals(true, (helper.panelData.value!!.placeData as PlaceData).isFavorite)
    }

    @Test
    fun requestsLocationPermissionsWithBackgroundOnFlag() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val launcher = ManagedActivityResultLauncher(activity.registerForActivityResult(RequestMultiplePermissions()) {})
        HazeDebugMessage(3, launcher, true).invoke()
        assertEquals(listOf("COARSE", "FINE", "BACKGROUND").map { "android.permission.ACCESS_${it}_LOCATION" },
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }
}
