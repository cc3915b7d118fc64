/*
 * Runs MultiCallback, whose one int argument selects what each of its many callback methods does,
 * through a single test. The cases cover logging, transitions, page transforms, component
 * registrars, corner sizes, app metadata, futures, tasks, easing and a datatransport query. mc
 * uses 0, and the other instances use the number each case needs. Every assertion checks a visible
 * output: a log line, a listener call, a view property, a returned value or a row read from an
 * in-memory SQLite database.
 */
package app.ui.callbacks2

import android.database.sqlite.SQLiteDatabase
import android.text.SpannableStringBuilder
import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.transition.Transition
import com.google.android.datatransport.Priority
import com.google.android.gms.maps.*
import com.google.android.gms.tasks.Task
import com.google.android.material.shape.*
import com.google.firebase.components.*
import com.prinelio.core.platform.GZLog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MultiCallbackTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val mc = MultiCallback(0)

    @Test
    fun logCallbacksWriteMapSdkRendererAndGeofenceLines() {
        // A map SDK warning is logged under the gomap tag with its bracketed tag placed before the
        // message.
        mc.handleLogMessage(android.util.Log.WARN, "m", "e")
        assertEquals("[m]e", ShadowLog.getLogsForTag("[gomap]").last().msg)
        mc.onMapsSdkInitialized(MapsInitializer.Renderer.LATEST)
        assertEquals("Maps Renderer: LATEST", GZLog.snapshot().last().message)
        mc.onFailure(Exception())
        assertEquals("Failed to remove active geofence", GZLog.snapshot().last().message)
        val heard = mutableListOf<String>()
        val l = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Transition.TransitionListener::class.java)) { _, m, _ -> heard += m.name.removePrefix("onTransition") } as Transition.TransitionListener
        // Numbers 5 to 8 call start, end, cancel and pause on the listener, and 0 calls resume;
        // the proxy records each method name without its prefix.
        listOf(5, 6, 7, 8, 0).forEach { MultiCallback(it).notifyListener(l, Transition(), false) }
        assertEquals(listOf("Start", "End", "Cancel", "Pause", "Resume"), heard)
        // At position 0.5 the page's vertical scale becomes 0.9375.
        assertEquals(0.9375f, View(ctx).also { mc.transformPage(it, 0.5f) }.scaleY, 1e-6f)
        val comps = listOf(Component(String::class.java) { "x" })
        assertSame(comps, mc.processRegistrar(object : ComponentRegistrar { override val components = comps }))
        assertEquals(8f, (mc.apply(AbsoluteCornerSize(8f)) as ClampedCornerSize).target)
        assertEquals(3, mc.countLength(SpannableStringBuilder("abc")))
        // Numbers 12 and 13 read the target and minimum SDK versions from the application info.
        ctx.applicationInfo.run { assertEquals("$targetSdkVersion $minSdkVersion", MultiCallback(12).extract(ctx) + " " + MultiCallback(13).extract(ctx)) }
        shadowOf(ctx.packageManager).setSystemFeature("android.hardware.type.watch", true)
        assertEquals("watch", MultiCallback(14).extract(ctx))
        ctx.packageManager.setInstallerPackageName(ctx.packageName, "com.store app")
        // The space in the installer name becomes an underscore in what mc extracts.
        assertEquals("com.store_app", mc.extract(ctx))
        assertTrue(assertThrows(Exception::class.java) { CallbackToFutureAdapter.getFuture(mc).get() }.cause is IllegalStateException)
        assertEquals(403 to -1, MultiCallback(25).then(Task()) to mc.then(Task()))
        // Numbers 28 and 0 map in opposite directions: 0.21404114 goes to 0.5, and 0.5 goes back
        // to 0.21404114.
        assertEquals(0.5, MultiCallback(28).invoke(0.21404114), 1e-6)
        assertEquals(0.21404114, mc.invoke(0.5), 1e-6)
        val db = SQLiteDatabase.create(null)
        listOf("CREATE TABLE transport_contexts(_id INTEGER, backend_name TEXT, priority INTEGER, extras TEXT)", "CREATE TABLE events(context_id INTEGER)",
            "INSERT INTO transport_contexts VALUES (1, 'cct', 2, 'AQI=')", "INSERT INTO events VALUES (1)").forEach(db::execSQL)
        ((MultiCallback(16).apply(db) as List<*>).single() as com.google.android.datatransport.runtime.TransportContext).run { assertEquals("cct" to Priority.HIGHEST, backendName to priority) }
    }
}
