package app.haze.logging

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.*
import org.junit.Assert.*
import org.junit.Test

class HazeStyleChangeMessageTest {
    @Test
    fun kindPicksLocalOrOwnStyle() {
        val node = HazeEffectNode()
        val style = HazeStyle(Color.Black, emptyList(), 4.dp, 0f)
        node.compositionLocalStyle = style
        assertEquals("LocalHazeStyle changed. Current: $style. New: ${HazeStyle.Unspecified}", HazeStyleChangeMessage(node, HazeStyle.Unspecified, 0).invoke())
        assertEquals("style changed. Current: ${HazeStyle.Unspecified}. New: $style", HazeStyleChangeMessage(node, style, 1).invoke())
    }
}
