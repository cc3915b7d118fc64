/*
 * Shows DebugSettingsScreen over a view model built from real pcaps and location repositories, and
 * runs DebugSettingsActions by number, updating the scene after each. The checks show that id 0
 * replaces the tracking data with data of a new id, id 2 shows the current location, and id 9
 * hides the tracking text that the open dialog showed.
 */
package i8

import com.prinelio.core.data.repository.*
import app.*
import com.prinelio.core.ui.debug.*
import com.prinelio.ips.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class DebugSettingsActionsTest {
    @Test
    fun eachIdRunsItsActionOnTheScreen() {
        val pcaps = PcapsRepository(RuntimeEnvironment.getApplication())
        val locations = LocationRepository()
        val vm = DebugSettingsViewModel(pcaps, locations)
        val s = scene(400, 2000) { DebugSettingsScreen(vm) {} }
        fun act(id: Int) { DebugSettingsActions(vm, id).invoke(); s.update() }
        act(0)
        val first = vm.trackingData.value!!
        act(0)
        assertNotEquals(first.id, vm.trackingData.value!!.id)
        val here = GZMLocation("ips", 2, GZMRegion.IPS_REGION_IPS, false)
        locations.currentLocation.value = here
        act(2)
        assertTrue(here.toString() in s.texts())
        vm.isDialogShown.value = true
        s.update()
        assertTrue("${vm.trackingData.value}" in s.texts())
        act(9)
        assertFalse("${vm.trackingData.value}" in s.texts())
    }
}
