/*
 * Checks HazeStyleChangeMessage. Kind 0 names LocalHazeStyle and takes Current from the node's
 * compositionLocalStyle, while kind 1 names style and takes Current from the node's own style.
 */
package app.haze.logging

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.*
import org.junit.Assert.*
import org.junit.Test

class HazeStyleChangeMessageTest {
    @Test
    fun kindPicksLocalOrOwnStyle() {
        val style = HazeStyle(Color.Black, emptyList(), 4.dp, 0f)
        val node = HazeEffectNode().apply { compositionLocalStyle = style }
        val u = HazeStyle.Unspecified
        assertEquals("LocalHazeStyle changed. Current: $style. New: $u", HazeStyleChangeMessage(node, u, 0).invoke())
        // Only the composition-local style was set, so under kind 1 Current prints Unspecified and
        // New prints the passed style.
        assertEquals("style changed. Current: $u. New: $style", HazeStyleChangeMessage(node, style, 1).invoke())
    }
}
