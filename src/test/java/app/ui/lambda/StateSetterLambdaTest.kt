/*
 * Checks StateSetterLambda, which writes into a shared state according to its kind. Most kinds
 * store the value as given. Kinds 13, 15 and 16 map an empty string to null while 14 keeps it.
 * Kinds 17, 22 and 23 store Booleans, kind 11 toggles, kind 12 stores true for a successful image
 * load, and kind 26 draws its content only while the state is true.
 */
package app.ui.lambda

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.*
import androidx.compose.ui.graphics.painter.ColorPainter
import coil.compose.AsyncImagePainter
import com.prinelio.core.platform.ui.theme.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StateSetterLambdaTest {
    private val state = mutableStateOf<Any?>(null)
    /**
     * Runs one setter on the shared state and returns what it left there.
     */
    private fun set(kind: Int, value: Any?): Any? { StateSetterLambda(state, kind)(value); return state.value }

    @Test
    fun eachKindStoresItsValue() {
        for (kind in (0..9) + (13..16) + (18..21) + listOf(24, 25, 27, 28, 99)) assertEquals("t$kind", set(kind, "t$kind"))
        assertEquals(listOf(null, "", null, null), (13..16).map { set(it, "") })
        for (kind in listOf(17, 22, 23)) assertEquals(kind != 22, set(kind, kind != 22))
        // Starting from the true left by kind 23, two calls with true give false and then true, so
        // kind 11 flips the stored value instead of storing its argument.
        assertEquals(listOf(false, true), List(2) { set(11, true) })
        assertEquals(true, set(12, AsyncImagePainter.State.Success(ColorPainter(Color.Red), ColorDrawable())))
        for (shown in listOf(true, false)) themed(10, 10, { Box(Modifier.drawWithContent { StateSetterLambda(state, 26)(this) }.background(Color.Red)) }) {
            state.value = shown
            // Alpha 0 when hidden shows that kind 26 skipped drawing the red background.
            assertEquals(if (shown) Color.Red.value.toLong() ushr 32 else 0L, shot().argb(5, 5))
        }
    }
}
