/*
 * Wraps the level-parking layout's views: inflate builds the LinearLayout root, and the
 * constructor looks up the level selector and view pager inside it.
 */
package com.prinelio.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.prinelio.core.R
import com.prinelio.core.ui.parking.level.selector.ParkingLevelSelector

/** Views of layout activity_level_parking. */
class ActivityLevelParkingBinding(val root: LinearLayout) {
    /**
     * requireViewById throws when no view has this id, so a layout without it fails at
     * construction, not on first use.
     */
    val levelSelector: ParkingLevelSelector = root.requireViewById<ParkingLevelSelector>(R.id.level_selector)
    val viewPager: ViewPager = root.requireViewById<ViewPager>(R.id.view_pager)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ActivityLevelParkingBinding(inflater.inflate(R.layout.activity_level_parking, parent, attachToParent) as LinearLayout)
    }
}
