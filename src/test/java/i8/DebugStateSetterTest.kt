/*
 * Runs DebugStateSetter for each id against one MutableState and reads back what it leaves there.
 * Id 0 throws, with the stored text as crash notes.
 */
package i8

import androidx.compose.runtime.mutableStateOf
import com.prinelio.core.platform.GZLog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugStateSetterTest {
    private val state = mutableStateOf<Any?>("after login")
    private fun set(id: Int): Any? { DebugStateSetter(state, id).invoke(); return state.value }

    @Test
    fun eachActionWritesItsValueOrCallsTheStoredCallback() {
        val crash = assertThrows(Exception::class.java) { set(0) }
        assertEquals("This is a test crash, for debugging purposes. Crash notes: after login", crash.message)
        assertEquals("crashApp after login", GZLog.snapshot().last().message)
        // Ids 1 to 15 and 17 to 21 each start from "start"; a null entry means that id wrote null.
        assertEquals(listOf(false, false, null, null, "0 dp", "4 dp", "8 dp", "12 dp", "16 dp", "28 dp", "50%", null, null,
            true, false, true, false, null, null, null), ((1..15) + (17..21)).map { state.value = "start"; set(it) })
        val got = mutableListOf<Any?>()
        // With a Boolean callback stored, ids 22 to 29 call it with their values instead of
        // overwriting it.
        state.value = { v: Boolean -> got += v }
        (22..29).forEach { set(it) }
        assertEquals(listOf(false, false, true, false, true, true, false, false), got)
    }
}
