/*
 * Wraps a ViewInfo tree in mutable nodes with parent links, building each node's whole subtree
 * eagerly. toViewInfo rebuilds from the current children, so edits to children appear in its
 * result.
 */
package app.preview

import androidx.compose.ui.tooling.ViewInfo

/***
 * 多叉树[ViewInfo]包装类
 */
class ViewNode(var parent: ViewNode?, val viewInfo: ViewInfo) {

    val children: MutableList<ViewNode> = viewInfo.children.map { ViewNode(this, it) }.toMutableList()
    val descendants: Sequence<ViewNode> by lazy { ViewTreeSequence(this).sequence }

    fun findRoot(): ViewNode = parent?.findRoot() ?: this

    fun toViewInfo(): ViewInfo {
        return ViewInfo(
            viewInfo.fileName,
            viewInfo.lineNumber,
            viewInfo.bounds,
            viewInfo.location,
            children.map { it.toViewInfo() },
            viewInfo.layoutInfo
        )
    }

}
