// Stand-in for AndroidX ViewPager (pager view), not served for the JVM: only the members this project calls.
package androidx.viewpager.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** Shows one of its child pages at a time. */
open class ViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun interface PageTransformer {
        fun transformPage(page: View, position: Float)
    }

    var currentItem: Int
        get() = pageIndex
        set(value) = setCurrentItem(value, false)

    private val pages = mutableListOf<Any>()
    /** Setting an adapter replaces the pages with one per adapter item. */
    var adapter: PagerAdapter? = null
        set(value) {
            field?.let { old -> pages.forEachIndexed { i, page -> old.destroyItem(this, i, page) } }
            pages.clear(); removeAllViews()
            field = value
            value?.let { a -> repeat(a.getCount()) { pages += a.instantiateItem(this, it) } }
            pageIndex = 0; showPages()
        }

    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        pageIndex = item.coerceIn(0, (childCount - 1).coerceAtLeast(0))
        showPages()
    }

    private var pageIndex = 0

    private fun showPages() {
        for (i in 0 until childCount) {
            val page = getChildAt(i)
            page.visibility = if (i == pageIndex) View.VISIBLE else View.GONE
        }
    }
}
