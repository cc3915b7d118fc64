/*
 * Yields the root first, then each child's cached descendants in list order, gathered into one
 * list before they are yielded.
 */
package app.preview

// 先产出根节点, 再产出各子节点序列中的全部节点
class ViewTreeSequence(private val root: ViewNode) {

    val sequence: Sequence<ViewNode> by lazy {
        sequence {
            yield(root)
            val children = root.children.fold(ArrayList<ViewNode>()) { acc, node ->
                acc.also { it.addAll(node.descendants) }
            }
            children.forEach { yield(it) }
        }
    }


}
