/*
 * A LinearLayout of level buttons for one building, driven by a nested Presenter that keeps the
 * level map and the picked level. Its view is an anonymous SelectorView made together with the
 * selector: showLevels rebuilds the buttons, a click records the level in the presenter and then
 * calls onLevelSelected, and a building change clears the pick.
 */
package com.prinelio.core.ui.parking.level.selector

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.prinelio.core.model.db.place.Building
import com.prinelio.core.model.db.place.Floor

/** Picks a parking level of a building: one button per level. */
class ParkingLevelSelector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    interface SelectorView {
        fun onBuildingChanged(buildingId: String?)
        fun showLevels(building: Building?, levels: List<Floor>)
    }

    class Presenter {
        var view: SelectorView? = null
        var selectedLevel: Floor? = null
        var levelsByBuilding: Map<Building?, List<Floor>> = emptyMap()
    }

    var onLevelSelected: ((Floor) -> Unit)? = null
    val presenter = Presenter().also {
        it.view = object : SelectorView {
            override fun onBuildingChanged(buildingId: String?) {
                // buildingId is ignored, so any building change resets the picked level.
                it.selectedLevel = null
            }

            override fun showLevels(building: Building?, levels: List<Floor>) {
                // Old buttons go first, so showing levels again does not stack a second set.
                removeAllViews()
                levels.forEach { level ->
                    addView(Button(context).apply {
                        text = level.name
                        // The listener's own parameter is ignored, so it here is still the
                        // Presenter from also.
                        setOnClickListener { _ ->
                            it.selectedLevel = level
                            onLevelSelected?.invoke(level)
                        }
                    })
                }
            }
        }
    }
}
