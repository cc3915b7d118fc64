/*
 * One Function1 serves many callbacks, chosen by kind. Some kinds set graphics-layer or semantics
 * properties. Others register Ktor client plugin hooks for logging, response observing or SSE, or
 * install the Auth plugin. Most kinds only cast the argument and return Unit. The caller must pass
 * the type its kind expects, since a null or wrongly typed argument makes the cast throw. The
 * suppression lets the file reach internal declarations of the libraries it uses.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.plugins.auth.AuthProvidersKey
import io.ktor.client.plugins.auth.AuthProvider
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.plugins.observer.ResponseObserverConfig
import io.ktor.client.plugins.observer.ResponseObserver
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
     * The result is Unit for most kinds. Kind 3 returns the String it was given, and kind 27
     * returns a Boolean.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Offscreen compositing renders the layer into its own buffer before it is drawn.
        0 -> p1.let { it as GraphicsLayerScope; it.compositingStrategy = CompositingStrategy.Offscreen }

        1 -> {
            // Generics are erased, so this cast checks only that the argument is a
            // ClientPluginBuilder, not its config type.
            val builder = p1 as ClientPluginBuilder<LoggingConfig>
            val logger = builder.pluginConfig.logger
            val config = builder.pluginConfig
            val level = config.level
            val filters = config.filters
            val sanitizedHeaders = config.sanitizedHeaders
            // The logger, level, filters and sanitized headers are read from the plugin config at
            // setup time, and each hook handler gets its own copy of them.
            builder.on(RequestLogKey, LoggingPluginHandler(filters, logger, level, sanitizedHeaders, null))
            builder.on(ResponseLogKey, ResponseLoggingHandler(level, sanitizedHeaders, null))
            builder.on(LogPhaseKey, LogRequestHook(level, null, 5))
            // The response observer is added only when level.body is true. Otherwise nothing beyond
            // the three hooks is installed.
            if (!level.body) {
                Unit
            } else {
                // Some log levels also install a response observer on the client.
                val bodyHandler = LogBodyHandler(level, null)
                // The observer is installed directly on the builder's client, with a
                // CallbackDispatcher wrapping the body handler cast to the observer's config
                // block.
                ResponseObserver.install(ResponseObserver.prepare(CallbackDispatcher(bodyHandler, 11) as ResponseObserverConfig.() -> Unit), builder.client)
                Unit
            }
        }
        2 -> p1.let { it as String; Unit }
        // Unlike its neighbours, this kind returns the cast String itself rather than Unit.
        3 -> p1.let { it as String }
        4 -> {
            val builder = p1 as ClientPluginBuilder<ResponseObserverConfig>
            // The hook handler gets the builder and the response handler from the observer config.
            builder.on(PluginHookKey, LoggingPluginHandler(builder, builder.pluginConfig.responseHandler, null))
            Unit
        }
        // Each of these kinds only checks the argument's type and returns Unit. Any kind outside 0
        // to 28 falls to the else branch and casts to Point.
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
            val config = builder.pluginConfig
            // Whether comment events are passed on comes from the SSE config's showCommentEvents.
            builder.on(SseRequestKey, SseRequestHandler(config.showCommentEvents, null))
            // The SSE response handler runs in the HttpResponsePipeline Transform phase rather than
            // through a plugin hook.
            builder.client.responsePipeline.intercept(HttpResponsePipeline.Transform, SseResponseHandler(3, null))
            Unit
        }
        21 -> {
            val builder = p1 as ClientPluginBuilder<AuthConfig>
            // toList takes a snapshot, so providers added to the config after this point are
            // neither stored nor installed.
            val providers = builder.pluginConfig.providers.toList()
            // The same provider list is kept in the client's attributes under AuthProvidersKey.
            builder.client.attributes.put(AuthProvidersKey, providers)
            // The library's Auth plugin adds the request hook and the send hook that sign requests
            // with these providers and refresh their tokens on an unauthorized response.
            Auth.install(Auth.prepare { this.providers.addAll(providers) }, builder.client)
            Unit
        }
        // Marks the semantics node as disabled.
        22 -> p1.let { it as SemanticsPropertyReceiver; it[SemanticsProperties.Disabled] = Unit; Unit }
        23 -> p1.let { it as Boolean; Unit }
        24 -> p1.let { it as Int; Unit }
        25 -> p1.let { it as Int; Unit }
        26 -> p1.let { it as Int; Unit }
        // Only a type test, so a null argument returns false instead of throwing.
        27 -> p1 is DashboardEntry.DashboardBanner
        28 -> p1.let { it as Int; Unit }
        else -> p1.let { it as Point; Unit }
    }
}
