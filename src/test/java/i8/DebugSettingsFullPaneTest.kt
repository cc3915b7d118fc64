/*
 * Tests the debug settings composables in two ways. The first two tests call DebugSettingsFullPane
 * and DebugSettingsPaneComposable with every argument by position. They run the returned function
 * with currentComposer and 0 in a themed scene and record the callbacks each click fires, so their
 * expected lists follow argument order. The last two compose the real DebugSettingsScreen over the
 * ConnectApp repositories and check what its controls change in the app.
 */
package i8

import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.semantics.SemanticsProperties.ToggleableState
import androidx.compose.ui.state.ToggleableState.On
import com.prinelio.core.app.*
import com.prinelio.core.model.local.data.*
import com.prinelio.core.model.local.push.*
import com.prinelio.core.model.store.*
import com.prinelio.core.platform.*
import com.prinelio.core.platform.ui.theme.*
import com.prinelio.core.ui.debug.*
import com.prinelio.core.ui.debug.DebugSettingsViewModel.*
import java.io.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.*
import org.robolectric.*
import com.prinelio.ips.*
import android.app.Activity.RESULT_OK
import android.content.*
import android.net.Uri
import app.await
import app.update
import com.google.firebase.messaging.FirebaseMessaging
import androidx.compose.ui.platform.LocalContext
import com.prinelio.core.data.repository.*
import com.prinelio.core.ui.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class DebugSettingsFullPaneTest {
    /**
     * Renders, takes the bounds of the node whose text is l, and picks the one toggleable node
     * whose center height falls within that label's top-to-bottom range; single throws when no
     * switch, or more than one, sits on that row.
     */
    private fun ImageComposeScene.on(l: String) = render().let { nodes().getValue(l).boundsInRoot }.let { r ->
        all().single { ToggleableState in it.config && it.boundsInRoot.center.y in r.top..r.bottom }.config[ToggleableState] == On }

    @Test
    fun rerunsTheSettingsScreenWithItsValuesAndCallbacks() {
        val got = mutableListOf<String>()
        fun f0(n: String) = { got += n }
        fun f1(n: String) = { v: Any? -> got += "$n $v" }
        val (u, v) = {} to { _: Any? -> }
        val pane = DebugSettingsFullPane("5.1.0", f0("copy"), true, v, PcapSettings(true, "s1", false), v,
            u, f1("stop"), f1("filter"), f1("upload"), PcapStatus(true, "a.pcap"), f0("clear"), true, u,
            false, v, LocationInfo("floor 2"), u, DebugAppInfo("5.2", 52, "app.id"), u,
            PushTokenState.Available("tok"), u, true, false, v, f0("crash"), false, v,
            false, v, false, true, v, false, true, v, false, v, u,
            u, u, u, u, f0("reset"), u, 0, 0, 0, 0, 0)
        themed(480, 2200, { pane(currentComposer, 0) }) {
            assertTrue(nodes().keys.containsAll(listOf("s1", "Recording a.pcap", "floor 2", "tok", "5.2", "52", "app.id")))
            listOf("5.1.0", "Stop and upload", "Clear", "Test crash", "Reset settings").forEach { click(it) }
        }
        // One click can fire two callbacks: "Stop and upload" records "upload true" and then "stop
        // " with an empty value, and "Clear" records "clear" and then "filter ".
        assertEquals(listOf("copy", "upload true", "stop ", "clear", "filter ", "crash", "reset"), got)
    }

    @Test
    fun rerunsTheFlagsPaneWiredByPosition() {
        val got = mutableListOf<String>()
        fun on(name: String) = { v: Boolean -> got += "$name $v" }
        val pane = DebugSettingsPaneComposable(Modifier, {}, true, on("one"), false, on("two"), true, false,
            on("three"), true, false, on("four"), true, on("five"), 0, 0)
        themed(400, 500, { pane(currentComposer, 0) }) {
            shot()
            val switches = all().filter { ToggleableState in it.config }.sortedBy { it.boundsInRoot.top }
            // Sorted top to bottom, the switch states follow the seven Booleans passed in order:
            // true, false, true, false, true, false, true.
            assertEquals(listOf(true, false, true, false, true, false, true), switches.map { it.config[ToggleableState] == On })
            switches.forEach { act(it) }
        }
        // Each click flips its switch, so one, passed true, reports false; only five of the seven
        // switches reach a recorder, so seven clicks give five entries.
        assertEquals(listOf("one false", "two true", "three true", "four true", "five false"), got)
    }

    @Test
    fun screenShowsTheAppsValuesAndKeepsWhatItsControlsSet() {
        val app = RuntimeEnvironment.getApplication() as ConnectApp
        val p = app.pcapsRepository
        // Each open makes a fresh composition and remembered view model over the same repository,
        // so the second open sees only what the first left in the app.
        fun open(b: ImageComposeScene.() -> Unit) = themed(480, 6000, { DebugSettingsScreen(remember { DebugSettingsViewModel(p, app.locationRepository) }) {} }, b)
        open {
            type("Site", "s1"); type("Ticket", "T-1")
            toggle("Verbose"); toggle("Flag 3")
            click("Start")
            val f = File(p.ongoingRecordingPcap.value!!.fileName)
            app.locationRepository.currentLocation.value = GZMLocation("gps", 2, GZMRegion.IPS_REGION_GPS, false)
            repeat(2) { click("Stop") }
            // After Start, a location change and two Stop clicks, the recording's file holds the
            // gps text and the Verbose toggle has set the log level.
            assertTrue("Not recording" in nodes() && "gps" in f.readText() && GZLog.level == LogLevel.VERBOSE)
        }
        open { assertEquals(listOf(true, true, "s1", "T-1"), listOf(on("Verbose"), on("Flag 3")) + p.newPcap.value!!.run { listOf(siteId, notes) }) }
    }

    @Test
    fun dataAndSettingsActionsActOnTheApp() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val app = a.application as ConnectApp
        app.favoritesRepository.setFavorite(3, true)
        val cached = File(app.cacheDir, "c").apply { writeText("x") }
        val picked = File(app.filesDir, "s.txt").apply { writeText("verbose=true\nstaging\nflag2=true") }
        PlacesRepository.store.value = PlacesRepository.PlacesData()
        // The screen gets the activity as LocalContext; the activity's shadow later yields the two
        // activities that the clicks started.
        themed(480, 6000, { CompositionLocalProvider(LocalContext provides a) { DebugSettingsScreen(remember { DebugSettingsViewModel(app.pcapsRepository, app.locationRepository) }) {} } }) {
            update()
            assertTrue(nodes().keys.containsAll(listOf("1.0", "1", "com.prinelio.core", FirebaseMessaging.getInstance().token.result)))
            toggle("Network logging")
            listOf("Version", "Reset data", "Clear cache", "Sync now", "Export logs", "Import settings").forEach(::click)
            await { PlacesRepository.store.value.site != null }
            val sh = Shadows.shadowOf(a)
            val (pick, share) = List(2) { sh.nextStartedActivity }
            assertEquals(Intent.ACTION_CHOOSER, share.action)
            sh.receiveResult(pick, RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            update()
            // After the import, Verbose and Flag 2 are on, while Staging, listed in the file
            // without a value, stays off; Network logging is off again and the cache file is gone.
            assertEquals(listOf(true, true, false, false, false), listOf(on("Verbose"), on("Flag 2"), on("Staging"), on("Network logging"), cached.exists()))
            assertEquals("1.0" to FavoritesRepository.Favorites(), a.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text to app.favoritesRepository.dataStore.data.value)
            click("Reset settings")
            // Reset settings turns Verbose and Flag 2 off and turns Network logging on.
            assertFalse(on("Verbose") || on("Flag 2") || !on("Network logging"))
        }
    }
}
