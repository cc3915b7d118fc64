/*
 * Checks that PlacementCoroutine.write passes on the NullPointerException raised while the wrapped
 * ContentWriteCoroutine writes.
 */
package app.net.content

import io.ktor.http.ContentType
import io.ktor.http.content.OutputStreamContent
import io.ktor.utils.io.ByteChannel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertThrows
import org.junit.Test

class PlacementCoroutineTest {
    @Test
    fun writePassesOnTheWritersFailure() {
        val writer = ContentWriteCoroutine(ByteChannel(), OutputStreamContent({}, ContentType.Text.Plain))
        assertThrows(NullPointerException::class.java) { runBlocking { PlacementCoroutine(writer).write() } }
    }
}
