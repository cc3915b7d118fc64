package app.effects

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import dev.chrisbanes.haze.HazeEffectNode
import dev.chrisbanes.haze.HazeTint
import org.junit.Assert.assertEquals
import org.junit.Test

class HazeTintBlockTest {
    @Test
    fun setsBlurNoiseBackgroundAndOneTint() {
        val bg = mutableStateOf(Color.Blue)
        val node = HazeEffectNode()
        val block = HazeTintBlock(24f, 0.15f, Color.Red.value, 0.4f, bg)
        block(node)
        assertEquals(listOf(24f, 0.15f, Color.Blue.value.toLong()), listOf(node.y, node.z, node.L))
        assertEquals(listOf(HazeTint(Color.Red.copy(alpha = 0.4f), BlendMode.SrcOver)), node.M)
        bg.value = Color.Green
        block(node)
        assertEquals(Color.Green.value.toLong(), node.L)
    }
}
