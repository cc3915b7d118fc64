/*
 * Checks that HazeListChangeMessage describes a list change on a haze effect node. Kind 0 reports
 * backgroundAreas with the node's areas as Current, and kind 1 reports tints, with the passed list
 * as New in both cases.
 */
package app.haze.logging

import androidx.compose.ui.graphics.Color
import dev.chrisbanes.haze.*
import org.junit.Assert.*
import org.junit.Test

class HazeListChangeMessageTest {
    @Test
    fun kindPicksAreasOrTints() {
        val area = HazeArea()
        val node = HazeEffectNode().apply { areas = listOf(area) }
        val tint = HazeTint(Color.Red)
        // The node holds one area and the new list is empty, so Current shows that area and New
        // shows [].
        assertEquals("backgroundAreas changed. Current [$area]. New: []", HazeListChangeMessage(node, emptyList<Any>(), 0).invoke())
        assertEquals("tints changed. Current: []. New: [$tint]", HazeListChangeMessage(node, listOf(tint), 1).invoke())
    }
}
