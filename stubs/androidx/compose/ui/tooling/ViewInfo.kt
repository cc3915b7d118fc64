// Stand-in for Compose UI Tooling Android (ViewInfo), not served for the JVM: only the members this project calls.
package androidx.compose.ui.tooling

import androidx.compose.ui.unit.IntRect

/** One node of a laid-out composition: its source place ([location]: the tooling data SourceLocation), bounds and child nodes. */
data class ViewInfo(
    val fileName: String,
    val lineNumber: Int,
    val bounds: IntRect,
    val location: Any?,
    val children: List<ViewInfo>,
    val layoutInfo: Any?,
) {
    /** This node's descendants, depth first. */
    fun allChildren(): List<ViewInfo> = children + children.flatMap { it.allChildren() }
}
