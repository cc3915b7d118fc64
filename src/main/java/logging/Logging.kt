@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package logging

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.api.ClientHook
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.SanitizedHeader
import io.ktor.client.plugins.observer.ResponseObserverConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpSendPipeline
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.Headers
import io.ktor.util.AttributeKey
import kotlin.coroutines.Continuation

/** Hook that hands each request to its handler before it is sent. */
object RequestLogKey : ClientHook<suspend (HttpRequestBuilder) -> Unit> {
    override fun install(client: HttpClient, handler: suspend (HttpRequestBuilder) -> Unit) {
        client.sendPipeline.intercept(HttpSendPipeline.Monitoring) { handler(context) }
    }
}

/** Hook that hands each received response to its handler. */
object ResponseLogKey : ClientHook<suspend (HttpResponse) -> Unit> {
    override fun install(client: HttpClient, handler: suspend (HttpResponse) -> Unit) {
        client.receivePipeline.intercept(HttpReceivePipeline.State) { handler(it) }
    }
}

/** Hook that hands a failure while reading a response body, with its call, to its handler, then rethrows it. */
object LogPhaseKey : ClientHook<suspend (HttpClientCall, Throwable) -> Unit> {
    override fun install(client: HttpClient, handler: suspend (HttpClientCall, Throwable) -> Unit) {
        client.responsePipeline.intercept(HttpResponsePipeline.Receive) {
            try {
                proceed()
            } catch (e: Throwable) {
                handler(context, e)
                throw e
            }
        }
    }
}

/** The logger the logging plugin was configured with, kept on each logged request for the handlers of its response. */
private val CallLoggerKey = AttributeKey<Logger>("CallLogger")

/** The call's logger; null for a call that the filters left out, which logs nothing. */
internal val HttpClientCall.logger: Logger? get() = attributes.getOrNull(CallLoggerKey)

/** Logs each header; a sanitized one shows its placeholder instead of its values. */
internal fun Logger.logHeaders(headers: Headers, sanitized: List<*>) {
    for ((name, values) in headers.entries().sortedBy { it.key }) {
        @Suppress("UNCHECKED_CAST")
        val placeholder = sanitized.firstOrNull { ((it as SanitizedHeader).predicate as (String) -> Boolean)(name) }?.let { (it as SanitizedHeader).placeholder }
        log("-> $name: ${placeholder ?: values.joinToString("; ")}")
    }
}

/**
 * Logs requests that pass [filters] (all requests when there are none); built from a response observer
 * plugin instead, it hands each response to [responseHandler].
 */
class LoggingPluginHandler private constructor(
    private val responseHandler: (suspend (HttpResponse) -> Unit)?,
    private val filters: List<*>,
    private val logger: Logger,
    private val level: LogLevel,
    private val sanitizedHeaders: List<*>,
) : suspend (Any) -> Unit {
    constructor(filters: List<*>, logger: Logger, level: LogLevel, sanitizedHeaders: List<*>, completion: Continuation<*>?) :
        this(null, filters, logger, level, sanitizedHeaders)

    constructor(
        builder: ClientPluginBuilder<ResponseObserverConfig>,
        handler: suspend (HttpResponse) -> Unit,
        completion: Continuation<*>?,
    ) : this(handler, emptyList<Any>(), Logger.DEFAULT, LogLevel.NONE, emptyList<Any>())

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(subject: Any) {
        if (subject is HttpResponse) {
            responseHandler?.invoke(subject)
            return
        }
        val request = subject as HttpRequestBuilder
        if (filters.isNotEmpty() && filters.none { (it as (HttpRequestBuilder) -> Boolean)(request) }) return
        request.attributes.put(CallLoggerKey, logger)
        if (level.info) {
            logger.log("REQUEST: ${request.url.buildString()}")
            logger.log("METHOD: ${request.method.value}")
        }
        if (level.headers) logger.logHeaders(request.headers.build(), sanitizedHeaders)
    }
}

/** Logs the status, method, address and (for [level] with headers) the headers of each response. */
class ResponseLoggingHandler(
    private val level: LogLevel,
    private val sanitizedHeaders: List<*>,
    completion: Continuation<*>?,
) : suspend (HttpResponse) -> Unit {
    override suspend fun invoke(response: HttpResponse) {
        if (!level.info) return
        val logger = response.call.logger ?: return
        logger.log("RESPONSE: ${response.status}")
        logger.log("METHOD: ${response.request.method.value}")
        logger.log("FROM: ${response.request.url}")
        if (level.headers) logger.logHeaders(response.headers, sanitizedHeaders)
    }
}

/** Response observer that logs the body of the observed (copied) response. */
class LogBodyHandler(private val level: LogLevel, completion: Continuation<*>?) : suspend (HttpResponse) -> Unit {
    override suspend fun invoke(response: HttpResponse) {
        if (!level.body) return
        val logger = response.call.logger ?: return
        val text = response.bodyAsText()
        logger.log("BODY START\n$text\nBODY END")
    }
}
