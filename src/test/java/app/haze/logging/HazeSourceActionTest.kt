/*
 * Checks HazeSourceAction against a HazeSourceNode. Kinds 0 to 2 return attach, reset and detach
 * log text that names the node's area. Kind 3 recomputes the area's z-index from the node's own
 * value and its parent's.
 */
package app.haze.logging

import dev.chrisbanes.haze.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HazeSourceActionTest {
    @Test
    fun lifecycleTextsNameTheArea() {
        val node = HazeSourceNode()
        assertEquals("onAttach. Adding HazeArea: ${node.area}", HazeSourceAction(node, 0).invoke())
        assertEquals("onReset. Resetting HazeArea: ${node.area}", HazeSourceAction(node, 1).invoke())
        assertEquals("onDetach. Removing HazeArea: ${node.area}", HazeSourceAction(node, 2).invoke())
        // The parent provides a z-index of 2 through the modifier local and the child's own value
        // is 1.5, so after kind 3 the area holds their sum, 3.5.
        val parent = HazeSourceNode().apply { provide(ModifierLocalCurrentHazeZIndex, 2f) }
        val source = HazeSourceNode(parent).apply { zIndex = 1.5f }
        HazeSourceAction(source, 3).invoke()
        assertEquals(3.5f, source.area.zIndex)
    }
}
