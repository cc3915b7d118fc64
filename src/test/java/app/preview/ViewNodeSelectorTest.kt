/*
 * Checks that each ViewNodeSelector function reads the expected value from a pair or from a
 * ViewInfo tree.
 */
package app.preview

import org.junit.Assert.*
import org.junit.Test

class ViewNodeSelectorTest {
    @Test
    fun selectorsGiveThePairsNodeTrueFileLineAndDescendantCount() {
        val tree = info("tree", info("b", info("c")), info("d"))
        val node = ViewNode(null, tree)
        assertSame(node, ViewNodeSelector.PAIR_SECOND(1 to node))
        val s = ViewNodeSelector
        // LINE_NUMBER gives 4 because info uses the name's length as the line. DESCENDANT_COUNT is
        // 3, counting b, c and d.
        assertEquals(listOf(true, "tree", 4, 3), listOf(s.ALWAYS_TRUE, s.FILE_NAME, s.LINE_NUMBER, s.DESCENDANT_COUNT).map { it(tree) })
    }
}
