/*
 * Checks PlaceAtOrigin, which places a measured child at the origin of a placement scope, under a
 * right-to-left layout direction. Mode 0 keeps the child at the left edge, and the other modes
 * mirror it to the right edge.
 */
package app.layout.placement

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.*
import app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaceAtOriginTest {
    @Test
    fun modeZeroIgnoresDirectionOthersMirror() {
        // For each mode, a 100-by-10 scene lays out a red box at (0, 0) inside a 100-wide layout
        // forced to right-to-left.
        val mirrored = (0..2).map { mode ->
            val s = scene(100, 10) {
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                    Layout({ Box(Modifier.size(10.dp).background(Color.Red)) }) { m, _ ->
                        m.single().measure(Constraints()).let { layout(100, 10) { PlaceAtOrigin(it, mode).invoke(this) } }
                    }
                }
            }
            (s.pixel(95, 5) == RED).also { s.close() }
        }
        // Mode 0 leaves the box on the left, while modes 1 and 2 mirror it.
        assertEquals(listOf(false, true, true), mirrored)
    }
}
