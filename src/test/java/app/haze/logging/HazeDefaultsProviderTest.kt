/*
 * Checks HazeDefaultsProvider, which returns a value chosen by an integer kind. The values include
 * log text, HazeStyle.Unspecified, fresh caches, serializers, a state, theme colours and design
 * tokens, and kind 23 throws IllegalStateException.
 */
package app.haze.logging

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.prinelio.core.platform.ui.theme.*
import dev.chrisbanes.haze.*
import kotlinx.serialization.KSerializer
import org.junit.Assert.*
import org.junit.Test

class HazeDefaultsProviderTest {
    /**
     * Each call builds a new provider and invokes it, so instance checks compare results of
     * separate invocations.
     */
    private fun of(kind: Int) = HazeDefaultsProvider(kind).invoke()

    @Test
    fun logTextsHazeDefaultsAndSerializers() {
        // Kinds 0, 1, 3, 4 and 5 (2 is removed from the range) map in order to these values, and
        // kind 1 yields null.
        assertEquals(listOf("-> HazeChild. end draw()", null, "start draw()", "end draw()", HazeStyle.Unspecified), (0..5).minus(2).map(::of))
        // Kinds 2 and 6 produce a new SimpleLruCache on each invoke instead of sharing one.
        for (kind in listOf(2, 6)) assertNotSame(of(kind) as SimpleLruCache<*, *>, of(kind))
        // Only the part after the last dot of each serial name is compared, so the package prefix
        // does not matter.
        val names = listOf(7, 8, 9, 15).map { (of(it) as KSerializer<*>).descriptor.serialName.substringAfterLast('.') }
        assertEquals(listOf("DataAction", "NotificationGeofenceType", "PushPayload", "LogLevel"), names)
        assertEquals(true, (of(21) as MutableState<*>).value)
        assertEquals(Color(DarkPurple.toULong()), (of(22) as ConnectColors).primary)
        assertEquals(listOf(DimensionKt.sizes, DimensionKt.spacings, DimensionKt.elevations, shapes, typography), (24..28).map(::of))
        assertThrows(IllegalStateException::class.java) { of(23) }
    }
}
