/*
 * Shows LoadingDialog in red and taps near the corner, outside the indicator. It then expects the
 * indicator still drawn red at (132, 150) and the corner pixel not transparent, so the dialog and
 * its backdrop stay up after an outside tap.
 */
package com.prinelio.core.platform.ui.loading

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import com.prinelio.core.platform.ui.theme.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoadingIndicatorsTest {
    @Test
    fun dialogShowsTheIndicatorInItsColourAndStaysOnOutsideTaps() = themed(300, 300, { LoadingDialog(Color.Red) }) {
        sendPointerEvent(PointerEventType.Press, Offset(5f, 5f))
        sendPointerEvent(PointerEventType.Release, Offset(5f, 5f))
        val px = shot()
        assertEquals(Color.Red.value.toLong() ushr 32, px.argb(132, 150))
        assertNotEquals(0L, px.argb(5, 5))
    }
}
