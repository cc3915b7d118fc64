package i8

import androidx.compose.runtime.currentComposer
import com.prinelio.core.model.local.data.DebugAppInfo
import com.prinelio.core.model.local.push.PushTokenState
import com.prinelio.core.model.store.PcapSettings
import com.prinelio.core.platform.ui.theme.*
import com.prinelio.core.ui.debug.DebugSettingsViewModel.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugSettingsFullPaneTest {
    @Test
    fun rerunsTheSettingsScreenWithItsValuesAndCallbacks() {
        val got = mutableListOf<String>()
        fun f0(name: String) = { got += name }
        fun f1(name: String) = { v: Any? -> got += "$name $v" }
        val unused = {}
        val unused1 = { _: Any? -> }
        val pane = DebugSettingsFullPane("5.1.0", f0("copy"), true, unused1, PcapSettings(true, "s1", false), unused1,
            unused, f1("stop"), f1("filter"), f1("upload"), PcapStatus(true, "a.pcap"), f0("clear"), true, unused,
            false, unused1, LocationInfo("floor 2"), unused, DebugAppInfo("5.2", 52, "app.id"), unused,
            PushTokenState.Available("tok"), unused, true, false, unused1, f0("crash"), false, unused1,
            false, unused1, false, true, unused1, false, true, unused1, false, unused1, unused,
            unused, unused, unused, unused, f0("resetSettings"), unused, 0, 0, 0, 0, 0)
        themed(480, 2200, { pane(currentComposer, 0) }) {
            shot()
            assertTrue(nodes().keys.containsAll(listOf("s1", "Recording a.pcap", "floor 2", "Available(token=tok)",
                "DebugAppInfo(versionName=5.2, versionCode=52, packageName=app.id)")))
            listOf("5.1.0", "Stop and upload", "Clear", "Test crash", "Reset settings").forEach { click(it) }
        }
        assertEquals(listOf("copy", "stop true", "upload true", "clear", "filter ", "crash", "resetSettings"), got)
    }
}
