package app.net.content

import io.ktor.http.content.OutputStreamContent
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.jvm.javaio.toOutputStream

class ContentWriteCoroutine(
    private val channel: ByteWriteChannel,
    private val content: OutputStreamContent
) {
    /**
     * Callers must handle the thrown exception; nothing reaches the channel from this call.
     */
    suspend fun write() {
        channel.toOutputStream().use {
            // Writing always fails here; use still closes the stream.
            throw NullPointerException()
        }
    }
}
