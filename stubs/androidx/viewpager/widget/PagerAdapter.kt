// Stand-in for AndroidX ViewPager (pager adapter), not served for the JVM: only the members this project calls.
package androidx.viewpager.widget

import android.view.ViewGroup
import android.view.View

/** Supplies a [ViewPager]'s pages. */
abstract class PagerAdapter {
    abstract fun getCount(): Int
    abstract fun isViewFromObject(view: View, item: Any): Boolean
    open fun instantiateItem(container: ViewGroup, position: Int): Any = throw UnsupportedOperationException("Required method instantiateItem was not overridden")
    open fun destroyItem(container: ViewGroup, position: Int, item: Any): Unit = throw UnsupportedOperationException("Required method destroyItem was not overridden")
}
