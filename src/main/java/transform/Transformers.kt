package transform

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.content.ByteArrayContent
import io.ktor.http.content.TextContent
import io.ktor.http.contentType
import io.ktor.util.pipeline.PipelineContext
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toInputStream
import io.ktor.utils.io.toByteArray
import java.io.InputStream
import kotlin.coroutines.Continuation

/** Renders a String or ByteArray request body as content, and asks for any type when no Accept is set. */
class RequestHeaderInterceptor(private val kind: Int, completion: Continuation<*>?) :
    suspend (PipelineContext<Any, HttpRequestBuilder>, Any) -> Unit {
    override suspend fun invoke(ctx: PipelineContext<Any, HttpRequestBuilder>, body: Any) {
        val request = ctx.context
        // This runs before the body check, so requests whose bodies are of other types also get
        // the Accept default.
        if (request.headers[HttpHeaders.Accept] == null) request.headers.append(HttpHeaders.Accept, "*/*")
        val type = request.contentType()
        when (body) {
            is String -> ctx.proceedWith(TextContent(body, type ?: ContentType.Text.Plain))
            is ByteArray -> ctx.proceedWith(ByteArrayContent(body, type ?: ContentType.Application.OctetStream))
        }
    }
}

/** Reads a response body into the ByteArray or Unit the caller asked for. */
class ResponseTransformer(private val client: HttpClient, completion: Continuation<*>?) :
    suspend (PipelineContext<HttpResponseContainer, HttpClientCall>, HttpResponseContainer) -> Unit {
    override suspend fun invoke(ctx: PipelineContext<HttpResponseContainer, HttpClientCall>, container: HttpResponseContainer) {
        val channel = container.response as? ByteReadChannel ?: return
        when (container.expectedType.type) {
            // toByteArray suspends until the whole channel has been read.
            ByteArray::class -> ctx.proceedWith(HttpResponseContainer(container.expectedType, channel.toByteArray()))
            Unit::class -> {
                // A caller expecting Unit needs no body, so the channel is cancelled rather than
                // read.
                channel.cancel(null)
                ctx.proceedWith(HttpResponseContainer(container.expectedType, Unit))
            }
        }
    }
}

/** Hands a response body over as an InputStream when the caller asked for one. */
class ResponseLogger(private val kind: Int, completion: Continuation<*>?) :
    suspend (PipelineContext<HttpResponseContainer, HttpClientCall>, HttpResponseContainer) -> Unit {
    override suspend fun invoke(ctx: PipelineContext<HttpResponseContainer, HttpClientCall>, container: HttpResponseContainer) {
        val channel = container.response as? ByteReadChannel ?: return
        if (container.expectedType.type == InputStream::class) {
            // The stream reads from the channel as it is consumed, rather than loading the whole
            // body first.
            ctx.proceedWith(HttpResponseContainer(container.expectedType, channel.toInputStream()))
        }
    }
}
