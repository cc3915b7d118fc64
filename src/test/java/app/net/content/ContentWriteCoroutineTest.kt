/*
 * Checks that when ContentWriteCoroutine's write fails with a NullPointerException, the failure
 * propagates and the channel is still closed for writing.
 */
package app.net.content

import io.ktor.http.ContentType
import io.ktor.http.content.OutputStreamContent
import io.ktor.utils.io.ByteChannel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test

class ContentWriteCoroutineTest {
    @Test
    fun writeThrowsAndClosesTheChannel() {
        val channel = ByteChannel()
        val content = OutputStreamContent({ write(1) }, ContentType.Text.Plain)
        assertThrows(NullPointerException::class.java) { runBlocking { ContentWriteCoroutine(channel, content).write() } }
        // The channel must be closed for writing even though write threw.
        assertTrue(channel.isClosedForWrite)
    }
}
