/*
 * Supplies a ViewPager with one TextView page per item: instantiateItem builds and attaches each
 * page, isViewFromObject matches it by identity, and destroyItem removes it.
 */
package com.prinelio.core.ui.parking.level

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.prinelio.core.model.db.place.Poi

/** One card per parking level, showing the level's name. */
class LevelCardsAdapter(val items: List<Any>) : PagerAdapter() {
    override fun getCount() = items.size

    /**
     * instantiateItem returns the page view itself as its key, so an identity check is enough to
     * pair them.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        TextView(container.context).apply {
            // An item that is not a Poi falls back to its toString().
            text = (items[position] as? Poi)?.displayName ?: items[position].toString()
            container.addView(this)
        }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
}
