package app.net.upload

import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.writeFully

/** One part of a multipart body, ready to write: its header bytes, then its body. */
class MultipartPart(val headers: ByteArray, val size: Long?, val writeBody: suspend (ByteWriteChannel) -> Unit) {
    suspend fun writeTo(channel: ByteWriteChannel) {
        channel.writeFully(headers, 0, headers.size)
        writeBody(channel)
    }
}
