package i8

import android.content.*
import android.location.*
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsProperties.ToggleableState
import androidx.compose.ui.state.ToggleableState.On
import app.await
import app.update
import com.google.firebase.messaging.FirebaseMessaging
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.*
import com.prinelio.core.model.local.data.*
import com.prinelio.core.model.local.push.*
import com.prinelio.core.model.store.*
import com.prinelio.core.platform.*
import com.prinelio.core.platform.ui.theme.*
import com.prinelio.core.ui.debug.*
import com.prinelio.core.ui.debug.DebugSettingsViewModel.*
import java.io.File
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugSettingsFullPaneTest {
    private fun ImageComposeScene.on(label: String) = render().let { nodes().getValue(label).boundsInRoot }.let { r ->
        all().single { ToggleableState in it.config && it.boundsInRoot.center.y in r.top..r.bottom }.config[ToggleableState] == On }

    @Test
    fun rerunsTheSettingsScreenWithItsValuesAndCallbacks() {
        val got = mutableListOf<String>()
        fun f0(name: String) = { got += name }
        fun f1(name: String) = { v: Any? -> got += "$name $v" }
        val u = {}
        val v = { _: Any? -> }
        val pane = DebugSettingsFullPane("5.1.0", f0("copy"), true, v, PcapSettings(true, "s1", false), v,
            u, f1("stop"), f1("filter"), f1("upload"), PcapStatus(true, "a.pcap"), f0("clear"), true, u,
            false, v, LocationInfo("floor 2"), u, DebugAppInfo("5.2", 52, "app.id"), u,
            PushTokenState.Available("tok"), u, true, false, v, f0("crash"), false, v,
            false, v, false, true, v, false, true, v, false, v, u,
            u, u, u, u, f0("resetSettings"), u, 0, 0, 0, 0, 0)
        themed(480, 2200, { pane(currentComposer, 0) }) {
            assertTrue(nodes().keys.containsAll(listOf("s1", "Recording a.pcap", "floor 2", "tok", "5.2", "52", "app.id")))
            listOf("5.1.0", "Stop and upload", "Clear", "Test crash", "Reset settings").forEach { click(it) }
        }
        assertEquals(listOf("copy", "upload true", "stop ", "clear", "filter ", "crash", "resetSettings"), got)
    }

    @Test
    fun rerunsTheFlagsPaneWiredByPosition() {
        val got = mutableListOf<String>()
        fun cb(name: String) = { v: Boolean -> got += "$name $v" }
        val pane = DebugSettingsPaneComposable(Modifier, {}, true, cb("one"), false, cb("two"), true, false,
            cb("three"), true, false, cb("four"), true, cb("five"), 0, 0)
        themed(400, 500, { pane(currentComposer, 0) }) {
            assertEquals(listOf(true, false, true, false, true, false, true), (1..7).map { on("Flag $it") })
            (1..7).forEach { toggle("Flag $it") }
        }
        assertEquals(listOf("one false", "two true", "three true", "four true", "five false"), got)
        assertEquals("false", (RuntimeEnvironment.getApplication() as ConnectApp).debugSettings["flag3"])
    }

    @Test
    fun screenShowsTheAppsValuesAndKeepsWhatItsControlsSet() {
        val a = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val app = a.application as ConnectApp
        val p = app.pcapsRepository
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "5.2"
        fun open(b: ImageComposeScene.() -> Unit) = DebugSettingsViewModel(p, app.locationRepository)
            .let { m -> themed(480, 6000, { CompositionLocalProvider(LocalContext provides a) { DebugSettingsScreen(m) {} } }, b) }
        val switches = listOf("Capture", "Location updates", "Crash reporting", "Network logging", "Verbose", "Staging", "Feature 2", "Flag 1", "Flag 3")
        val cached = File(app.cacheDir, "c").apply { writeText("c") }
        app.favoritesRepository.setFavorite(4, true)
        open {
            assertTrue(nodes().keys.containsAll(listOf("5.2", "Version code", app.packageName, FirebaseMessaging.getInstance().token.result)))
            click("Version")
            switches.forEach { toggle(it) }
            type("Site", "s1")
            click("Start")
            val f = File(p.ongoingRecordingPcap.value!!.fileName)
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location("gps").apply { latitude = 7.0 })
            assertTrue("Recording $f" in nodes())
            type("Ticket", "T-1")
            repeat(2) { click("Stop") }
            assertEquals(listOf("T-1", "s1", true), p.newPcap.value!!.run { listOf(notes, siteId, "Not recording" in nodes() && "y=7.0" in f.readText()) })
            listOf("Clear", "Reset data", "Clear cache", "Sync now", "Export logs").forEach { click(it) }
            await { app.providersRepository.store.data.value.isNotEmpty() }
            assertEquals(listOf("5.2", false, setOf<Int>(), false, LogLevel.VERBOSE, false, 4), listOf(app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text,
                f.exists(), app.favoritesRepository.dataStore.data.value.placeIds, cached.exists(), GZLog.level, DebugSettings.networkLogging, app.providersRepository.store.data.value.size))
            assertTrue(shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Env"))
        }
        open {
            assertEquals(switches.map { it != "Network logging" }, switches.map { on(it) })
            click("Import settings")
            val picked = File(app.filesDir, "s").apply { writeText("site=s2\nStaging\nbogus=1\nstaging=false") }
            shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, -1, Intent().setData(Uri.fromFile(picked)))
            update()
            assertTrue("s2" in nodes() && !on("Staging"))
            click("Reset settings")
            assertEquals(switches.map { it == "Network logging" }, switches.map { on(it) })
        }
    }
}
