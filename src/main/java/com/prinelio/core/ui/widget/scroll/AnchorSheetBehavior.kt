package com.prinelio.core.ui.widget.scroll

import android.view.View
import android.view.ViewGroup

/** View-side helper of an anchored sheet: finds the child whose scrolling drives the sheet. */
class AnchorSheetBehavior {
    /** The first view, depth first from [view], that takes part in nested scrolling. */
    fun findScrollingChild(view: View): View? {
        if (view.isNestedScrollingEnabled) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findScrollingChild(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
