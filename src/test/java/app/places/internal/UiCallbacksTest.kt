/*
 * Checks the cases of UiCallbacks, each built by number and called with one argument. The cases
 * mark semantics, format text, look up serializers, set pop-up-to options, configure an HTTP
 * client and build slide transitions. The transition cases are checked by rendering a small scene
 * and reading probe pixels midway through the slide, or frame by frame through a real NavHost.
 */
package app.places.internal

import androidx.compose.animation.*
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.runtime.*
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.*
import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.*
import androidx.navigation.compose.*
import app.*
import com.prinelio.core.model.local.nav.NavHostRoute
import io.ktor.client.*
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.*
import java.io.InputStream
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.*
import mockwebserver3.*
import org.jetbrains.skia.Bitmap
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class UiCallbacksTest {
    /**
     * An interface with no serializer of its own, so that case 23 has to fall back to a
     * polymorphic one.
     */
    interface Shape

    private fun f(case: Int, arg: Any?) = UiCallbacks(case)(arg)

    @Test
    fun cases7To26MarkSemanticsFormatTextFindSerializersAndPopInclusive() = runBlocking {
        // Cases 7 and 19 each add a property to the same configuration.
        val config = SemanticsConfiguration().also { f(7, it); f(19, it) }
        assertTrue(SemanticsProperties.InvisibleToUser in config && SemanticsProperties.Heading in config)
        // Case 9 prefixes a bullet, and case 15 turns an upper-case underscored name into
        // sentence-case words.
        assertEquals(" \u2022 Cardiology" to "Family medicine", f(9, "Cardiology") to f(15, "FAMILY_MEDICINE"))
        assertSame(NavHostRoute.Providers.serializer(), f(23, NavHostRoute.Providers::class))
        assertTrue(f(23, Shape::class) is PolymorphicSerializer<*>)
        // Case 24 returns the nullable form of the class's serializer.
        assertTrue((f(24, NavHostRoute.Providers::class) as KSerializer<*>).descriptor.isNullable)
        // For a class with no serializer, both lookups give null instead of throwing.
        assertEquals(null to null, f(23, StringBuilder::class) to f(24, StringBuilder::class))
        // Used as the popUpTo builder, case 26 makes the pop inclusive.
        assertTrue(navOptions { popUpTo("home", UiCallbacks(26) as PopUpToBuilder.() -> Unit) }.isPopUpToInclusive())
        // Case 20: no default transformers.
        val server = MockWebServer().apply { start() }
        // One response for each of the two posts below.
        repeat(2) { server.enqueue(MockResponse.Builder().body("pong").build()) }
        val client = HttpClient(OkHttp) { useDefaultTransformers = false }.also { f(20, it) }
        val url = server.url("/").toString()
        assertEquals("pong", String(client.post(url) { setBody("ping") }.body<ByteArray>()))
        // The String body must go out as-is, with a wildcard Accept header.
        assertEquals("ping" to "*/*", server.takeRequest().run { body!!.utf8() to headers["Accept"] })
        // Case 20 has to let the body be read as a stream as well as a byte array.
        assertEquals("pong", client.post(url).body<InputStream>().reader().readText())
        client.close()
        server.close()
    }

    @Test
    fun case28SlidesTheReasonForVisitDownWhenOpenedFromTheFilterElseLeft() {
        // 25 in rightwards, 27 out up, others out rightwards.
        val up = slide { (f(25, this) as EnterTransition) togetherWith (f(27, this) as ExitTransition) }
        // Blue has come in at the bottom left, red has moved up at the top right and the bottom
        // right is empty.
        assertEquals(listOf(BLUE, RED, 0), listOf(up.pixel(2, 97), up.pixel(97, 2), up.pixel(97, 97)))
        val right = slide { (f(25, this) as EnterTransition) togetherWith (f(29, this) as ExitTransition) }
        assertEquals(listOf(BLUE, RED), listOf(right.pixel(2, 50), right.pixel(97, 50)))
        // Mid-way blue covers the side it comes from, red the other; NavHost may end a slide at once, so retry.
        for ((fromFilter, p) in listOf(true to listOf(50, 2, 50, 97), false to listOf(97, 50, 2, 50))) {
            // Tries up to ten navigations and keeps the first one that has any frame where the two
            // probes differ.
            val mixed = (1..10).asSequence().map { navigate(fromFilter, p).filter { it.first != it.second } }.first { it.isNotEmpty() }
            // Every such frame must show blue on the entering side and red on the other.
            assertTrue("$mixed", mixed.all { it == BLUE to RED })
        }
    }

    /** Probe colours per frame of opening the reason for visit. */
    private fun navigate(fromFilter: Boolean, p: List<Int>): List<Pair<Int, Int>> {
        // Captured from inside the composition so that the test can navigate after the scene is
        // built.
        lateinit var nav: NavHostController
        // Gives the NavHost a view model store owner of its own.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        val s = scene(100, 100) {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                // Home enters without animation and stays drawn until transitions end, so red
                // remains behind the sliding blue.
                NavHost(rememberNavController().also { nav = it }, "home", enterTransition = { EnterTransition.None }, exitTransition = { ExitTransition.KeepUntilTransitionsFinished }) {
                    composable("home") { Box(Modifier.fillMaxSize().background(Color.Red)) }
                    composable<NavHostRoute.Care.ReasonForVisit>(enterTransition = { f(28, this) as EnterTransition }) { Box(Modifier.fillMaxSize().background(Color.Blue)) }
                }
            }
        }
        nav.navigate(NavHostRoute.Care.ReasonForVisit("1", isFromFilter = fromFilter))
        // Renders 61 frames whose times step by 16,000,000 from zero.
        val frames = (0..60).map {
            // Applies pending snapshot changes and drains the looper before each render, so that
            // navigation state reaches the composition.
            Snapshot.sendApplyNotifications()
            ShadowLooper.idleMainLooper()
            Bitmap.makeFromImage(s.render(it * 16_000_000L)).run { getColor(p[0], p[1]) to getColor(p[2], p[3]) }
        }
        // By the last frame the slide has finished and both probes are blue.
        assertEquals(BLUE to BLUE, frames.last())
        return frames
    }
}
