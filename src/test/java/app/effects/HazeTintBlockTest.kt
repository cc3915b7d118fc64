/*
 * Applies HazeTintBlock to a bare effect node. It checks that the node gets the blur radius, the
 * noise factor and the background colour read from the state. It also checks that exactly one tint
 * is set: red at alpha 0.4.
 */
package app.effects

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.*
import dev.chrisbanes.haze.*
import org.junit.Assert.assertEquals
import org.junit.Test

class HazeTintBlockTest {
  @Test
  fun setsBlurNoiseBackgroundAndOneTint() {
    val node = HazeEffectNode()
    // The tint colour is passed as its raw value together with a separate alpha, and the block
    // combines them into one HazeTint.
    HazeTintBlock(24f, 0.15f, Color.Red.value, 0.4f, mutableStateOf(Color.Blue))(node)
    assertEquals(listOf(24f, 0.15f, Color.Blue), node.run { listOf(blurRadiusValue, noiseFactor, backgroundColor) })
    assertEquals(listOf(HazeTint(Color.Red.copy(alpha = 0.4f))), node.tints)
  }
}
