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
    HazeTintBlock(24f, 0.15f, Color.Red.value, 0.4f, mutableStateOf(Color.Blue))(node)
    assertEquals(listOf(24f, 0.15f, Color.Blue.value.toLong()), listOf(node.y, node.z, node.L))
    assertEquals(listOf(HazeTint(Color.Red.copy(alpha = 0.4f), BlendMode.SrcOver)), node.M)
  }
}
