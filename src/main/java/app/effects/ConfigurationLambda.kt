package app.effects

import app.map.callbacks.CallbackDispatcher
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.prinelio.core.model.local.dashboard.DashboardEntry
import com.prinelio.core.model.local.map.Point
import com.prinelio.core.ui.debug.DebugSettingsViewModel
import common.LogRequestHook
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.RequestHook
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.auth.AuthKt
import io.ktor.client.plugins.auth.AuthProvider
import io.ktor.client.plugins.auth.c_2
import io.ktor.client.plugins.auth.d_2
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.plugins.observer.ResponseObserverConfig
import io.ktor.client.plugins.observer.ResponseObserverKt
import io.ktor.client.plugins.sse.SSEConfig
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.util.AttributeKey
import io.ktor.util.collections.ConcurrentMap
import logging.LogBodyHandler
import logging.LogPhaseKey
import logging.LoggingPluginHandler
import logging.RequestLogKey
import logging.ResponseLogKey
import logging.ResponseLoggingHandler
import observer.PluginHookKey
import sse.SseRequestHandler
import sse.SseRequestKey
import sse.SseResponseHandler

/**
 * Several small callbacks in one class; [kind] selects which one runs.
 */
class ConfigurationLambda(
    private val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * A kind with no branch falls to else and casts to Point. Any other argument type throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> p1.let { it as GraphicsLayerScope; it.x(CompositingStrategy.Offscreen) }

        1 -> {
            val builder = p1 as ClientPluginBuilder<LoggingConfig>
            // Uses Logger.DEFAULT when the configured logger is null.
            val logger = builder.b.c ?: Logger.DEFAULT
            val config = builder.b
            val level = config.d
            val filters = config.a
            val sanitizedHeaders = config.b
            // Reads filters, level and sanitized headers once, when the plugin is installed. Later
            // config changes do not reach these handlers.
            builder.a(RequestLogKey, LoggingPluginHandler(filters, logger, level, sanitizedHeaders, null))
            builder.a(ResponseLogKey, ResponseLoggingHandler(level, sanitizedHeaders, null))
            builder.a(LogPhaseKey, LogRequestHook(level, null, 5))
            // The response observer is added only when level.c is true. Otherwise nothing beyond
            // the three hooks is installed.
            if (!level.c) {
                Unit
            } else {
                // Some log levels also install a response observer on the client.
                val bodyHandler = LogBodyHandler(level, null)
                val responseObserver = ResponseObserverKt.a
                responseObserver.c(responseObserver.e(CallbackDispatcher(bodyHandler, 11)), builder.a)
                Unit
            }
        }
        // These branches do nothing but check the argument's type. A wrong type throws
        // ClassCastException, and a matching one returns Unit.
        2 -> p1.let { it as String; Unit }
        // Returns the string itself rather than Unit.
        3 -> p1.let { it as String }
        4 -> {
            val builder = p1 as ClientPluginBuilder<ResponseObserverConfig>
            builder.a(PluginHookKey, LoggingPluginHandler(builder, builder.b.a, null))
            Unit
        }
        5 -> p1.let { it as Int; Unit }
        6 -> p1.let { it as Int; Unit }
        7 -> p1.let { it as Int; Unit }
        8 -> p1.let { it as Boolean; Unit }
        9 -> p1.let { it as Boolean; Unit }
        10 -> p1.let { it as DebugSettingsViewModel.PcapMode; Unit }
        11 -> p1.let { it as String; Unit }
        12 -> p1.let { it as Boolean; Unit }
        13 -> p1.let { it as Boolean; Unit }
        14 -> p1.let { it as Boolean; Unit }
        15 -> p1.let { it as Boolean; Unit }
        16 -> p1.let { it as Boolean; Unit }
        17 -> p1.let { it as Boolean; Unit }
        18 -> p1.let { it as Boolean; Unit }
        19 -> p1.let { it as Boolean; Unit }
        20 -> {
            val builder = p1 as ClientPluginBuilder<SSEConfig>
            val config = builder.b
            builder.a(SseRequestKey, SseRequestHandler(config.a, null))
            // The SSE response handler runs in the HttpResponsePipeline phase h rather than
            // through a plugin hook.
            builder.a.f.g(HttpResponsePipeline.h, SseResponseHandler(3, null))
            Unit
        }
        21 -> {
            val builder = p1 as ClientPluginBuilder<AuthConfig>
            // toList copies the providers when the plugin is installed, so providers added to the
            // config later are ignored.
            val providers = builder.b.a.toList()
            builder.a.i.f(AuthKt.d, providers)
            // The request hook and the send hook share this one map instance, and requests may run
            // concurrently.
            val versions = ConcurrentMap<AuthProvider, Int>()
            val versionKey = AttributeKey<MutableMap<AuthProvider, Int>>("ProviderVersionAttributeKey")
            builder.a(RequestHook, c_2(providers, versions, versionKey, null))
            builder.a(Send, d_2(providers, versions, versionKey, null))
            Unit
        }
        22 -> p1.let { it as SemanticsPropertyReceiver; it.e(SemanticsProperties.i, Unit); Unit }
        23 -> p1.let { it as Boolean; Unit }
        24 -> p1.let { it as Int; Unit }
        25 -> p1.let { it as Int; Unit }
        26 -> p1.let { it as Int; Unit }
        // This is the only branch that returns a Boolean result.
        27 -> p1 is DashboardEntry.DashboardBanner
        28 -> p1.let { it as Int; Unit }
        else -> p1.let { it as Point; Unit }
    }
}
