/*
 * Turns an integer kind into one of many small callback bodies, so a single callable type can
 * stand in for many lambdas. The branches fall into four groups: argument casts that return Unit,
 * string and Uri helpers, Ktor HttpClient plugin setup, and Compose slide transitions. Each call
 * builds its result from its argument and the kind alone, and kind never changes after
 * construction. Nested configuration blocks are handled by creating a fresh instance with another
 * kind: 20 calls 22, 23 calls 24, and 26 calls 29. Any kind not listed, including 29, falls to the
 * identity branch for Int.
 */
package app.network.config

import android.net.Uri
import android.util.Log

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

import com.prinelio.core.model.local.data.LoadDataResult
import com.prinelio.core.ui.navbar.NavBarViewModel
import com.prinelio.map.ui.compose.GZMMapMarkerState

import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.auth.providers.BearerAuthConfig
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.request.accept
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.json.json

import java.io.File

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

// Several small blocks in one function, chosen by kind
class MultiBlockFunction(val kind: Int) : (Any?) -> Any? {

    /**
     * The result type depends on kind, so callers must cast it. A wrong argument type throws
     * ClassCastException before anything is returned.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            // These branches only check the argument type and return Unit.
            0 -> {
                arg as Float
                return Unit
            }
            1 -> {
                arg as String
                return Unit
            }
            2 -> {
                arg as String
                return Unit
            }
            3 -> {
                arg as FocusState
                return Unit
            }
            4 -> return (arg as NavBarViewModel.NavBarTab).item.url
            // True only when the string starts with the custom-browser scheme prefix.
            5 -> return (arg as String).startsWith("example://open/customBrowser")
            6 -> return Uri.parse(arg as String)
            // Android returns the decoded value of the url parameter, or null when the parameter
            // is absent.
            7 -> return (arg as Uri).getQueryParameter("url")
            8 -> return Uri.parse(arg as String)
            9 -> {
                arg as Boolean
                return Unit
            }
            10 -> {
                arg as String
                return Unit
            }
            11 -> {
                arg as Int
                return Unit
            }
            12 -> {
                arg as Boolean
                return Unit
            }
            13 -> {
                arg as SemanticsPropertyReceiver
                return Unit
            }
            14 -> {
                arg as Int
                return Unit
            }
            15 -> {
                arg as Int
                return Unit
            }
            16 -> return (arg as File).isDirectory
            // Reads a directory or file name as a number: a file named 42 gives 42, and one named
            // tmp gives null.
            17 -> {
                val file = arg as File
                return try {
                    file.name.toInt()
                } catch (e: Exception) {
                    null
                }
            }
            18 -> return (arg as LoadDataResult.Failure).error
            19 -> {
                val builder = arg as DefaultRequest.DefaultRequestBuilder
                // Sends an Accept header of application/json with every request that uses the
                // default request settings.
                builder.accept(ContentType.Application.Json)
                return Unit
            }
            20 -> {
                val config = arg as ContentNegotiationConfig
                // Kind 22 configures the Json instance that handles response bodies.
                config.json(Json { MultiBlockFunction(22).invoke(this) })
                return Unit
            }
            21 -> {
                val config = arg as LoggingConfig
                config.level = LogLevel.INFO
                // Sends Ktor's INFO-level log lines to Logcat under the tag HttpClient.
                config.logger = object : Logger {
                    override fun log(message: String) {
                        Log.i("HttpClient", message)
                    }
                }
                return Unit
            }
            22 -> {
                val builder = arg as JsonBuilder
                // Lenient parsing accepts relaxed JSON syntax, and ignoreUnknownKeys drops
                // response fields that have no matching property.
                builder.isLenient = true
                builder.ignoreUnknownKeys = true
                return Unit
            }
            23 -> {
                val config = arg as AuthConfig
                config.bearer { MultiBlockFunction(24).invoke(this) }
                return Unit
            }
            24 -> {
                val config = arg as BearerAuthConfig
                // No token pair is loaded up front, so the bearer provider starts without
                // credentials.
                config.loadTokens { null }
                return Unit
            }
            25 -> {
                val state = arg as GZMMapMarkerState
                state.selectParking()
                return Unit
            }
            26 -> {
                arg as AnimatedContentTransitionScope<*>
                // Both offsets pass fullHeight through kind 29 unchanged. With a height of 800,
                // new content enters from 800 px below and old content exits 800 px downward.
                return slideInVertically(initialOffsetY = { MultiBlockFunction(29).invoke(it) as Int }) togetherWith
                    slideOutVertically(targetOffsetY = { MultiBlockFunction(29).invoke(it) as Int })
            }
            // Places the content one full height above its slot: a height of 120 gives
            // IntOffset(0, -120).
            27 -> return IntOffset(0, -(arg as IntSize).height)
            28 -> return IntOffset(0, -(arg as IntSize).height)
            else -> {
                // Identity for Int, used as the offset lambda by kind 26.
                val value = arg as Int
                return value
            }
        }
    }
}
