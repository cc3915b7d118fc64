/*
 * Uses ConfigurationLambda both as the body of client plugins and as a configuration function on
 * its own. A local HTTP server answers every path with one event-stream line that echoes the
 * Authorization header it received. Each plugin check opens a fresh OkHttp client with one plugin
 * built on a stock plugin's config class, covering logging, response observing, SSE decoding and
 * bearer auth. The final checks apply other kinds directly to a graphics layer, a semantics
 * configuration, a banner and a string.
 */
package app.effects

import androidx.compose.ui.graphics.*
import androidx.compose.ui.semantics.*
import com.prinelio.core.model.local.dashboard.DashboardEntry.*
import com.sun.net.httpserver.*
import io.ktor.client.*
import io.ktor.client.call.*
import io.ktor.client.engine.okhttp.*
import io.ktor.client.plugins.api.*
import io.ktor.client.plugins.auth.*
import io.ktor.client.plugins.auth.providers.*
import io.ktor.client.plugins.logging.*
import io.ktor.client.plugins.observer.*
import io.ktor.client.plugins.sse.*
import io.ktor.client.request.*
import io.ktor.client.statement.*
import java.net.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.*
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class ConfigurationLambdaTest {
  // Casts the lambda to a plugin body for config type C. The kind goes into the name so each
  // plugin gets its own name.
  private fun <C : Any> plugin(kind: Int, cfg: () -> C) =
    createClientPlugin("p$kind", cfg, ConfigurationLambda(kind) as ClientPluginBuilder<C>.() -> Unit)

  @Test
  fun pluginsInstallAndLayerSemanticsBannerSet() {
    // Port 0 asks the system for a free port, which is read back later from server.address.
    val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    server.createContext("/") { ex ->
      val bytes = "data: ${ex.requestHeaders.getFirst("Authorization")}\n\n".toByteArray()
      ex.responseHeaders.add("Content-Type", "text/event-stream")
      ex.sendResponseHeaders(200, bytes.size.toLong())
      ex.responseBody.use { it.write(bytes) }
    }
    server.start()
    val url = "http://localhost:${server.address.port}/a"
    fun <T> call(setup: HttpClientConfig<*>.() -> Unit, block: suspend HttpClient.() -> T) = runBlocking { HttpClient(OkHttp, setup).use { it.block() } }
    val lines = mutableListOf<String>()
    // Only the first URL passes the filter, so the request with "b" appended must not be logged.
    // The Authorization value must appear masked as ***.
    call({ install(plugin(1, ::LoggingConfig)) { level = LogLevel.HEADERS; filter { it.url.buildString() == url }; sanitizeHeader { it == "Authorization" }; logger = object : Logger { override fun log(message: String) { lines += message } } } }) { get(url) { header("Authorization", "Bearer s3cret") }; get(url + "b") }
    var seen = ""
    call({ install(plugin(4, ::ResponseObserverConfig)) { onResponse { seen = it.bodyAsText() } } }) { get(url) }
    // Decoding the body as a flow of strings yields the event data, which is "null" because no
    // header was sent.
    val events = call({ install(plugin(20, ::SSEConfig)) }) { get(url).body<Flow<String>>().toList() }
    // The token is loaded on demand and attached as a Bearer header, which the server then echoes.
    val auth = call({ install(plugin(21, ::AuthConfig)) { bearer { loadTokens { BearerTokens("tok", "ref") } } } }) { get(url).bodyAsText() }
    server.stop(0)
    assertEquals(listOf(listOf("REQUEST: $url", "-> Authorization: ***", "RESPONSE: 200 OK"), "data: null\n\n", listOf("null"), "data: Bearer tok\n\n"), listOf(lines.filter { it.startsWith("RE") || "Auth" in it }, seen, events, auth))
    val layer = GraphicsLayerScope().also { ConfigurationLambda(0)(it) }
    val semantics = SemanticsConfiguration().also { ConfigurationLambda(22)(it) }
    assertEquals(CompositingStrategy.Offscreen, layer.compositingStrategy)
    assertTrue(SemanticsProperties.Disabled in semantics)
    // Kind 27 yields true for a banner, and kind 3 returns its string argument unchanged.
    assertEquals(listOf(true, "s"), listOf(ConfigurationLambda(27)(DashboardBanner("m", null)), ConfigurationLambda(3)("s")))
  }
}
