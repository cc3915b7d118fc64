/*
 * Ktor client pieces for server-sent events. A hook runs its handler on each request in the State
 * phase of the request pipeline. The request handler sets Cache-Control to no-store when Accept
 * mentions text/event-stream. The response handler replaces an event-stream body channel with a
 * Flow of event data strings, but only when the caller asked for a Flow. That flow reads the
 * channel only once it is collected.
 */
package sse

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.api.ClientHook
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.util.pipeline.PipelineContext
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readUTF8Line
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Hook that hands each request to its handler before it is rendered. */
object SseRequestKey : ClientHook<suspend (HttpRequestBuilder) -> Unit> {
    override fun install(client: HttpClient, handler: suspend (HttpRequestBuilder) -> Unit) {
        client.requestPipeline.intercept(HttpRequestPipeline.State) { handler(context) }
    }
}

/** Marks event-stream requests as not cacheable; [reconnection] is the configured reconnection setting. */
class SseRequestHandler(val reconnection: Any?, completion: Continuation<*>?) : suspend (HttpRequestBuilder) -> Unit {
    override suspend fun invoke(request: HttpRequestBuilder) {
        if (request.headers[HttpHeaders.Accept]?.contains("text/event-stream") == true) {
            request.headers[HttpHeaders.CacheControl] = "no-store"
        }
    }
}

/** Turns an event-stream body asked for as a [Flow] into a flow of the events' data. */
class SseResponseHandler(private val kind: Int, completion: Continuation<*>?) :
    suspend (PipelineContext<HttpResponseContainer, HttpClientCall>, HttpResponseContainer) -> Unit {
    override suspend fun invoke(ctx: PipelineContext<HttpResponseContainer, HttpClientCall>, container: HttpResponseContainer) {
        // If any of these three checks fails, the handler returns without proceedWith and leaves
        // the container for later transformers.
        val channel = container.response as? ByteReadChannel ?: return
        if (ctx.context.response.contentType()?.match(ContentType.Text.EventStream) != true) return
        if (container.expectedType.type != Flow::class) return
        ctx.proceedWith(HttpResponseContainer(container.expectedType, events(channel)))
    }

    private fun events(channel: ByteReadChannel): Flow<String> = flow {
        val data = StringBuilder()
        while (true) {
            // A null line means the channel has ended, which ends the flow. Events are emitted
            // only when a blank line follows buffered data.
            val line = channel.readUTF8Line() ?: break
            when {
                line.isEmpty() && data.isNotEmpty() -> emit(data.toString()).also { data.clear() }
                // Several data lines are joined with newlines: "data: a" followed by "data:b"
                // gives "a\nb". Other fields, such as event or id, match neither branch and are
                // ignored.
                line.startsWith("data:") -> data.append(if (data.isEmpty()) "" else "\n").append(line.removePrefix("data:").trimStart())
            }
        }
    }
}
