/*
 * Tests that ViewNode wraps a ViewInfo tree with parent links, can walk up to its root, lists
 * descendants in pre-order, and turns its edited children back into a ViewInfo.
 */
package app.preview

import androidx.compose.ui.tooling.ViewInfo
import androidx.compose.ui.unit.IntRect
import org.junit.Assert.*
import org.junit.Test

/**
 * Builds a ViewInfo whose file name is the name and whose line is the name's length. Bounds are a
 * fixed 1x1 rectangle, and location and layout info are null, so nodes differ only by name, line
 * and children.
 */
fun info(name: String, vararg children: ViewInfo) = ViewInfo(name, name.length, IntRect(0, 0, 1, 1), null, children.toList(), null)

class ViewNodeTest {
    @Test
    fun wrapsTheTreeFindsItsRootAndRebuildsTheEditedTree() {
        val root = ViewNode(null, info("a", info("b", info("c")), info("d")))
        val c = root.children[0].children[0]
        assertSame(root.children[0], c.parent)
        assertSame(root, c.findRoot())
        assertEquals(listOf("a", "b", "c", "d"), root.descendants.map { it.viewInfo.fileName }.toList())
        // Removing d from the mutable children shows up in toViewInfo, so the tree is rebuilt from
        // the nodes. The equality check relies on ViewInfo's value equality.
        root.children.removeAt(1)
        assertEquals(info("a", info("b", info("c"))), root.toViewInfo())
    }
}
