/*
 * Checks the order in which ViewTreeSequence visits a wrapped tree.
 */
package app.preview

import org.junit.Assert.assertEquals
import org.junit.Test

class ViewTreeSequenceTest {
    @Test
    fun yieldsTheRootThenEachSubtreeInPreOrder() {
        val root = ViewNode(null, info("r", info("x", info("x1"), info("x2")), info("y", info("y1"))))
        // Each node comes before its children, and all of x's subtree comes before its sibling y.
        assertEquals("r x x1 x2 y y1", ViewTreeSequence(root).sequence.joinToString(" ") { it.viewInfo.fileName })
    }
}
