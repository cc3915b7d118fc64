@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.map.callbacks

import android.content.Context
import android.text.SpannedString
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.ui.*
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.focus.*
import androidx.compose.ui.unit.*
import app.*
import androidx.lifecycle.*
import app.network.config.*
import coil.disk.*
import com.google.android.gms.maps.*
import com.google.android.gms.maps.model.*
import com.google.android.material.textview.*
import com.google.maps.android.compose.*
import com.prinelio.core.model.local.map.*
import com.prinelio.core.ui.ehr.*
import com.prinelio.core.ui.widget.scroll.*
import com.prinelio.core.util.extensions.*
import com.prinelio.ips.*
import com.prinelio.ips.service.*
import com.prinelio.map.*
import com.prinelio.map.ui.compose.*
import engine.*
import io.ktor.client.plugins.*
import io.ktor.client.plugins.observer.*
import io.ktor.client.request.*
import java.io.*
import json.*
import kotlin.jvm.internal.Ref
import kotlin.reflect.*
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.*
import kotlinx.serialization.json.*
import logging.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class CallbackDispatcherTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    // Each call builds a CallbackDispatcher for a target and an integer kind and invokes it with
    // p, so one dispatcher is checked against many unrelated targets.
    private fun run(target: Any, kind: Int, p: Any?) = CallbackDispatcher(target, kind).invoke(p)

    @Test
    fun viewModelAndClientKinds() {
        val state = CameraPositionState(CameraPosition(LatLng(9.0, 9.0), 5f))
        // Kind 0 moves the camera to the centre of the bounded positions, so bounds from (0, 0) to
        // (2, 6) give the target (1, 3).
        run(MapPosition.Bounded(listOf(LatLng(0.0, 0.0), LatLng(2.0, 6.0))), 0, state)
        assertEquals(LatLng(1.0, 3.0), state.position.target)
        val prefs = ctx.getSharedPreferences("ehr", 0)
        // Kind 22 saves the given server URL in the view model's shared preferences under
        // ehr_server_url.
        run(EHRLoginViewModel(prefs), 22, "https://ehr.test")
        assertEquals("https://ehr.test", prefs.getString("ehr_server_url", null))
        val request = DefaultRequest.DefaultRequestBuilder()
        // Kind 2 fills the default request builder with an Accept header of application/json.
        run(MultiBlockFunction(19), 2, request)
        assertEquals("application/json", request.headers["Accept"])
        val handler = LogBodyHandler(io.ktor.client.plugins.logging.LogLevel.BODY, null)
        val config = ResponseObserverConfig()
        // Kind 11 installs the logging handler as the response observer's handler.
        run(handler, 11, config)
        assertSame(handler, config.responseHandler)
        val job = EngineJob()
        // Given an IOException, kind 3 cancels the engine job and kind 5 cancels the request's
        // execution context.
        run(job, 3, IOException())
        val builder = HttpRequestBuilder()
        run(builder, 5, IOException())
        assertTrue(job.isCancelled && builder.executionContext.isCancelled)
        var disposed = 0
        // Kind 4 disposes the handle exactly once.
        run(DisposableHandle { disposed++ }, 4, null)
        assertEquals(1, disposed)
        val sink = Channel<Int>()
        // Kind 6 closes the channel, so a later receive reports it as closed.
        run(sink, 6, null)
        assertTrue(sink.tryReceive().isClosed)
    }

    @Test
    fun valueKinds() {
        val tree = JsonTreeBuilder().apply { tags += "b" }
        // Kind 7 puts the primitive under the pending tag b, giving the object with b set to 1.
        run(tree, 7, JsonPrimitive(1))
        assertEquals("{\"b\":1}", tree.build().toString())
        val ref = Ref.ObjectRef<JsonElement>()
        // Kind 8 stores the element into the reference.
        run(ref, 8, JsonNull)
        assertSame(JsonNull, ref.element)
        // Kind 9 converts an Android Location into a GZMLocation whose x holds the longitude.
        val fix = run(GZMLocationService(), 9, android.location.Location("gps").apply { longitude = 2.5 }) as GZMLocation
        assertEquals(2.5, fix.x, 0.0)
        val web = WebView(ctx)
        // Kind 10 returns the WebView it was called on.
        assertSame(web, run(web, 10, ctx))
        // Kind 13 renders a covariant projection as out followed by the qualified type name.
        assertEquals("out kotlin.String", run(0, 13, KTypeProjection.covariant(typeOf<String>())))
        val gzm = GZMCameraPositionState(GZMCameraPosition(GZMFloorMapId("s", "b", 1)))
        // Kind 14 moves the floor-map camera to the target map id, so the floor becomes 2.
        run(GZMFloorMapId("s", "b", 2), 14, gzm)
        assertEquals(2, gzm.position.mapId.floor)
        val args = mutableListOf<Any?>()
        // Kind 15 calls the two-argument lambda with 0 and the IntSize height of 7.
        run({ a: Any?, b: Any? -> args.addAll(listOf(a, b)) }, 15, IntSize(5, 7))
        assertEquals(listOf(0, 7), args)
        // Kind 18 returns 112 for a fraction of 0.3 with the sheet state at density 2.
        assertEquals(112f, run(AnchorSheetState(Density(2f), AnchorSheetValue.Collapsed), 18, 0.3f))
        // Kind 19 builds an AnchorSheetState at the given density, starting in the passed value.
        assertEquals(AnchorSheetValue.Expanded, (run(Density(3f), 19, AnchorSheetValue.Expanded) as AnchorSheetState).currentValue)
        // Kind 23 marks the disk cache as having journal errors when given an IOException.
        assertTrue(DiskLruCache(File("c"), 1).also { run(it, 23, IOException()) }.hasJournalErrors)
        val list = View(ctx).apply { isNestedScrollingEnabled = true }
        // Kind 17 returns the child view that has nested scrolling enabled inside the container.
        assertSame(list, run(AnchorSheetBehavior(), 17, FrameLayout(ctx).apply { addView(list) }))
        val text = MaterialTextView(ctx)
        // Kind 20 sets the spanned text on the text view.
        run(SpannedString("Hi"), 20, text)
        assertEquals("Hi", text.text.toString())
        val marker = Marker(LatLng(1.0, 1.0))
        val node = MarkerNode(marker)
        // Kind 24 returns the MarkerNode for a marker among the applier's inserted nodes.
        assertSame(node, run(MapApplier(GoogleMap(null)).apply { insert(node) }, 24, marker))
    }

    @Test
    fun focusIsRequested() {
        val requester = FocusRequester()
        var focused = false
        // The box can take focus, and onFocusChanged records whether it holds focus.
        val s = scene { Box(Modifier.focusRequester(requester).onFocusChanged { focused = it.isFocused }.focusable()) }
        run(requester, 21, null)
        // The update lets the focus request from kind 21 reach onFocusChanged.
        s.update()
        assertTrue(focused)
        s.close()
    }

    // Each Owner starts RESUMED, so an observer added to it is active at once.
    private class Owner : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @Test
    fun observerMovesToTheNewOwner() {
        // Running kind 25 or 26 for two owners in turn must leave the observer only on the second:
        // a count of 0 on the first and 1 on the second.
        for ((kind, observer) in listOf(25 to ClearOnDestroyObserver {}, 26 to SafeClearOnDestroyObserver {})) {
            val owners = List(2) { Owner() }
            owners.forEach { run(observer, kind, it) }
            assertEquals(listOf(0, 1), owners.map { it.lifecycle.observerCount })
        }
    }
}
