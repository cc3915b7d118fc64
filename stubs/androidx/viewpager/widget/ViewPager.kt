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

    interface OnPageChangeListener {
        fun onPageSelected(position: Int)
    }

    open class SimpleOnPageChangeListener : OnPageChangeListener {
        override fun onPageSelected(position: Int) {}
    }

    private val pageChangeListeners = mutableListOf<OnPageChangeListener>()
    private var pageTransformer: PageTransformer? = null

    fun addOnPageChangeListener(listener: OnPageChangeListener) { pageChangeListeners += listener }

    /** [transformer] is told each page's position against the current one (0 current, -1 before, 1 after). */
    fun setPageTransformer(reverseDrawingOrder: Boolean, transformer: PageTransformer?) { pageTransformer = transformer; showPages() }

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

    /** Listeners hear of a move to another page. */
    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        val old = pageIndex
        pageIndex = item.coerceIn(0, (childCount - 1).coerceAtLeast(0))
        showPages()
        if (pageIndex != old) pageChangeListeners.forEach { it.onPageSelected(pageIndex) }
    }

    private var pageIndex = 0

    private fun showPages() {
        for (i in 0 until childCount) {
            val page = getChildAt(i)
            page.visibility = if (i == pageIndex) View.VISIBLE else View.GONE
            pageTransformer?.transformPage(page, (i - pageIndex).toFloat())
        }
    }
}
