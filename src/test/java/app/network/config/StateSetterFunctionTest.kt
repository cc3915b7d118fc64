/*
 * Checks each kind of StateSetterFunction against one shared mutable state. Setter kinds store
 * their argument, and flag kinds raise or clear a boolean, one of them returning a disposer. Other
 * kinds call whatever callback or map lifecycle object the state holds, and one trims text.
 */
package app.network.config

import androidx.compose.runtime.*
import com.google.android.gms.maps.model.*
import com.prinelio.core.ui.indoor.*
import org.junit.*
import org.junit.Assert.*

class StateSetterFunctionTest {
    // Starts as false so that the flag kinds have a known value to move from.
    private val s = mutableStateOf<Any?>(false)
    private fun set(kind: Int, arg: Any? = null) = StateSetterFunction(s, kind)(arg)

    @Test
    fun setterKindsStoreTheirArgument() {
        val args = mapOf(0 to true, 1 to false, 12 to true, 13 to true, 17 to 3, 21 to 4, 18 to LatLng(1.0, 2.0), 24 to 0.5f) +
            listOf(2, 3, 4, 6, 8, 9, 10, 11, 23, 25, 26, 27, 28, 99).associateWith { "text$it" }
        // Each setter kind returns Unit and leaves its argument in the state.
        for ((kind, arg) in args) assertEquals(Unit to arg, set(kind, arg) to s.value)
        // Kind 2 casts its argument to the string type, so an Int makes it throw.
        assertThrows(ClassCastException::class.java) { set(2, 1) }
    }

    @Test
    fun flagKinds5And19To22FlipRaiseAndClear() {
        set(5)
        assertEquals(true, s.value)
        set(20)
        assertEquals(false, s.value)
        // Kind 19 raises the flag at once, and disposing the result it returns clears the flag
        // again.
        val disposer = set(19) as DisposableEffectResult
        assertEquals(true, s.value)
        disposer.dispose()
        assertEquals(false, s.value)
        set(22)
        assertEquals(true, s.value)
    }

    @Test
    fun kind7ResumesTheMapAndGivesADisposerThatPausesIt() {
        val calls = mutableListOf<String>()
        // Kind 7 expects the state to hold map lifecycle callbacks. It resumes them on the call
        // and pauses them only when its disposer runs.
        s.value = object : MapLifecycleCallbacks {
            override fun onResume() { calls += "resume" }
            override fun onPause() { calls += "pause" }
        }
        (set(7) as DisposableEffectResult).also { assertEquals(listOf("resume"), calls) }.dispose()
        assertEquals(listOf("resume", "pause"), calls)
    }

    @Test
    fun kinds14And15CallTheStoredCallbacksAnd16KeepsAt100Characters() {
        var got: Any? = null
        // Kind 14 calls the stored one-argument callback with true, and kind 15 calls a
        // no-argument one.
        s.value = { v: Any? -> got = v }
        set(14)
        val first = got
        s.value = { got = "called" }
        set(15)
        // Kind 16 keeps the first 100 of 150 characters.
        assertEquals(listOf(true, "called", "x".repeat(100)), listOf(first, got, set(16, "x".repeat(150)).let { s.value }))
    }
}
