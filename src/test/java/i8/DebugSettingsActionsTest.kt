package i8

import com.prinelio.core.data.repository.*
import com.prinelio.core.model.remote.api.pcap.NewPcap
import com.prinelio.core.ui.debug.DebugSettingsViewModel
import com.prinelio.core.ui.debug.DebugSettingsViewModel.*
import com.prinelio.ips.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DebugSettingsActionsTest {
    @Test
    fun eachIdRunsItsAction() {
        val pcaps = PcapsRepository(RuntimeEnvironment.getApplication())
        val locations = LocationRepository()
        val vm = DebugSettingsViewModel(pcaps, locations)
        fun act(id: Int) { DebugSettingsActions(vm, id).invoke(); ShadowLooper.idleMainLooper() }
        act(0)
        val first = vm.trackingData.value!!
        act(0)
        assertNotEquals(first.id, vm.trackingData.value!!.id)
        pcaps.mutableOngoingRecordingPcap.value = NewPcap("site.pcap", "s1", 0)
        act(1)
        assertEquals(PcapStatus(true, "site.pcap"), vm.pcapStatus.value)
        val here = GZMLocation("ips", 2, GZMRegion.IPS_REGION_IPS, false)
        locations.currentLocation.value = here
        act(2)
        assertEquals(LocationInfo(here.toString()), vm.locationInfo.value)
        vm.isDialogShown.value = true
        act(9)
        assertEquals(false, vm.isDialogShown.value)
    }
}
