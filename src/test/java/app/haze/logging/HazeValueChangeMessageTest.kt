/*
 * Checks that HazeValueChangeMessage decodes a packed Long by kind and pairs it with the node's
 * matching field. Kind 0 decodes a Size, kind 1 a Color and kind 2 an Offset.
 */
package app.haze.logging

import androidx.compose.ui.geometry.*
import androidx.compose.ui.graphics.Color
import dev.chrisbanes.haze.*
import org.junit.Assert.*
import org.junit.Test

class HazeValueChangeMessageTest {
    @Test
    fun kindFormatsSizeColourOrPosition() {
        val node = HazeEffectNode().apply {
            // Size and Offset fields hold packed Long values, so they are assigned through
            // packedValue.
            size = Size(10f, 20f).packedValue; backgroundColor = Color.Red; positionOnScreen = Offset(1f, 2f).packedValue
        }
        assertEquals("size changed. Current: Size(10.0, 20.0). New: Size(3.0, 4.0)",
            HazeValueChangeMessage(node, Size(3f, 4f).packedValue, 0).invoke())
        // The new colour is passed as its raw ULong value converted to Long, and kind 1 turns it
        // back into Color.Blue for printing.
        assertEquals("backgroundColor changed. Current: ${Color.Red}. New: ${Color.Blue}",
            HazeValueChangeMessage(node, Color.Blue.value.toLong(), 1).invoke())
        assertEquals("positionOnScreen changed. Current: Offset(1.0, 2.0). New: Offset(5.0, 6.0)",
            HazeValueChangeMessage(node, Offset(5f, 6f).packedValue, 2).invoke())
    }
}
