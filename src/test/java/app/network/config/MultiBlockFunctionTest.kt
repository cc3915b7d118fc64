/*
 * Checks what each numbered kind of MultiBlockFunction returns for a typical argument. Kinds 4 to
 * 8 read and parse link strings, 16 to 18 filter folders and unwrap a failure, and 19 to 24 are
 * exercised through the app's HTTP client against a mock server. Kind 25 touches map marker state,
 * and 26 to 29 cover slide transitions and offsets. Each assertion builds a fresh function, so no
 * kind depends on another having run first.
 */
package app.network.config

import android.net.Uri
import androidx.compose.animation.*
import androidx.compose.ui.unit.*
import app.*
import com.prinelio.core.model.db.action.*
import com.prinelio.core.model.local.data.*
import com.prinelio.core.ui.navbar.*
import com.prinelio.map.ui.compose.*
import com.prinelio.core.app.*
import com.prinelio.core.data.repository.*
import io.ktor.client.call.*
import io.ktor.client.request.*
import java.io.File
import java.nio.file.*
import kotlinx.coroutines.*
import kotlinx.serialization.*
import mockwebserver3.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class MultiBlockFunctionTest {
    // Declares only a name, so decoding the reply below has to skip its unknown extra field.
    @Serializable data class Reply(val name: String)

    private fun f(kind: Int, arg: Any?) = MultiBlockFunction(kind)(arg)

    @Test
    fun kinds4To8ReadTheTabUrlTestTheBrowserPrefixAndParseLinks() {
        assertEquals("example://p", f(4, NavBarViewModel.NavBarTab(ActionLink("example://p", "P"))))
        /**
         * Kind 5 is true for a link to the custom browser path and false for any other link.
         */
        assertEquals(true to false, f(5, "example://open/customBrowser?url=x") to f(5, "example://open/places"))
        /**
         * Kind 6 parses the string into a Uri, and kind 7 returns its decoded url query parameter,
         * so the percent-encoded value comes back as a plain https address.
         */
        assertEquals("https://a.example/p", f(7, f(6, "example://open/customBrowser?url=https%3A%2F%2Fa.example%2Fp") as Uri))
        /**
         * Kind 7 gives null when the parsed link has no url parameter.
         */
        assertNull(f(7, f(8, "example://open/places") as Uri))
    }

    @Test
    fun kinds16To18KeepFoldersReadNumericNamesAndGiveTheError() {
        val root = Files.createTempDirectory("j6").toFile()
        // Two folders, one numeric and one not, plus a plain file with a numeric name, so each
        // filter step has something to drop.
        listOf("42", "tmp").forEach { File(root, it).mkdir() }
        File(root, "7").writeText("")
        // Kind 16 keeps only directories, which drops the file named 7, and kind 17 turns names
        // into ints or null, which drops tmp; only 42 survives.
        assertEquals(listOf(42), root.listFiles()!!.filter { f(16, it) as Boolean }.mapNotNull { f(17, it) })
        val error = IllegalStateException()
        // The very same exception instance has to come out of the failure, not a copy or a
        // wrapper.
        assertSame(error, f(18, LoadDataResult.Failure(error)))
    }

    @Test
    fun kinds19To24MakeAClientAskForJsonLogAndDecodeLeniently() = runBlocking {
        val server = MockWebServer().apply { start() }
        // The body uses unquoted keys and values and an extra field, so it only decodes if the
        // client's JSON is lenient and ignores unknown keys.
        server.enqueue(MockResponse.Builder().setHeader("Content-Type", "application/json").body("{name: Ann, extra: 1}").build())
        // Set before the app's client is fetched so that its relative request "r" resolves under
        // the mock server's /api/ path; it is cleared straight after.
        System.setProperty(EnvironmentDataStash.PROPERTY_BASE_URL, server.url("/api/").toString())
        val client = (RuntimeEnvironment.getApplication() as ConnectApp).httpClient
        assertEquals(Reply("Ann"), client.get("r").body<Reply>())
        System.clearProperty(EnvironmentDataStash.PROPERTY_BASE_URL)
        val request = server.takeRequest()
        // The client must request JSON through Accept and send no Authorization header.
        assertEquals(listOf("/api/r", "application/json", null), listOf(request.url.encodedPath, request.headers["Accept"], request.headers["Authorization"]))
        // The client logs the response status under the HttpClient tag.
        assertTrue(ShadowLog.getLogsForTag("HttpClient").any { it.msg.contains("RESPONSE: 200") })
        server.close()
    }

    @Test
    fun kind25SelectsParking() {
        assertTrue(GZMMapMarkerState().also { f(25, it) }.parkingSelected)
    }

    @Test
    fun kind26SlidesNewContentUpFromBelowAndOldDownByKind29sFullHeight() {
        val s = slide { f(26, this) as ContentTransform }
        // Midway through the slide, the top probe expects nothing drawn and the bottom probe
        // expects the new blue content.
        assertEquals(0 to BLUE, s.pixel(50, 2) to s.pixel(50, 97))
    }

    @Test
    fun kinds27And28OffsetUpByTheHeightAndOthersGiveTheirInt() {
        // Kinds 27 and 28 ignore the width and negate the height, 40 becoming an offset of -40,
        // while kind 29 hands back its Int unchanged.
        assertEquals(listOf(IntOffset(0, -40), IntOffset(0, -40), 7), listOf(f(27, IntSize(9, 40)), f(28, IntSize(9, 40)), f(29, 7)))
    }
}
