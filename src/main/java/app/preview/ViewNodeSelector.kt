/*
 * Shares function objects whose code picks one of several results: the ViewNode in a Pair's second
 * slot, a constant true, or a ViewInfo's file name, line number or allChildren count; any code
 * above 3 counts children.
 */
package app.preview

import androidx.compose.ui.tooling.ViewInfo

class ViewNodeSelector private constructor(private val code: Int) : (Any?) -> Any? {
    companion object {
        val PAIR_SECOND = ViewNodeSelector(0)
        val ALWAYS_TRUE = ViewNodeSelector(1)
        val FILE_NAME = ViewNodeSelector(2)
        val LINE_NUMBER = ViewNodeSelector(3)
        val DESCENDANT_COUNT = ViewNodeSelector(4)

    }

    override fun invoke(p1: Any?): Any? {
        return when (code) {
            0 -> (p1 as Pair<*, *>).second as ViewNode
            1 -> true
            2 -> (p1 as ViewInfo).fileName
            3 -> (p1 as ViewInfo).lineNumber
            else -> (p1 as ViewInfo).allChildren().size
        }
    }
}
