/*
 * Handles clicks on the level parking screen, and the constructor's type picks the action. Type 0
 * focuses the map on the parking place shown on the current pager page, 1 closes the level
 * selector, 2 moves to the next level, and any other value moves to the previous one. Each branch
 * reads the current page from the binding's view pager and acts through the activity's presenter.
 */
package app.ui.callbacks2

import android.view.View
import com.prinelio.core.databinding.ActivityLevelParkingBinding
import com.prinelio.core.model.db.place.Poi
import com.prinelio.core.platform.GZLog
import com.prinelio.core.ui.parking.level.LevelCardsAdapter
import com.prinelio.core.ui.parking.level.LevelParkingActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import parking.MapLocationTask
import parking.ParkingPlaceTask

class LevelParkingClickListener(
    val binding: ActivityLevelParkingBinding,
    val activity: LevelParkingActivity,
    val type: Int,
) : android.view.View.OnClickListener {
    /**
     * Takes the same three values with the activity first and passes them to the primary
     * constructor.
     */
    constructor(activity: LevelParkingActivity, binding : ActivityLevelParkingBinding, type: Int) : this(binding, activity, type)

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val adapter = binding.viewPager.adapter
                (adapter as? LevelCardsAdapter)?.also { levelCardsAdapter ->
                    val currentPagerIndex = binding.viewPager.currentItem
                    // Throws ClassCastException if the item on the current page is not a Poi.
                    val parkingPlace = levelCardsAdapter.items[currentPagerIndex] as Poi
                    val presenter = activity.presenter
                    val mapLocation = parkingPlace.mapLocation
                    if (mapLocation != null) {
                        // runBlocking holds the clicking thread until MapLocationTask finishes, so
                        // the selected location and view are updated only after it.
                        // ParkingPlaceTask then runs in the presenter's uiScope without blocking.
                        runBlocking(block = MapLocationTask(presenter, mapLocation, null))
                        presenter.selectedLocation = parkingPlace.mapLocation
                        presenter.view?.showParkingLocation(mapLocation)
                        val displayName = parkingPlace.displayName
                        presenter.uiScope.launch(
                            block = ParkingPlaceTask(presenter, displayName, parkingPlace, mapLocation, null),
                        )
                    } else {
                        GZLog.External.log("No parking place map location available", null)
                    }
                    // showLoading gets true only when a location existed and the tasks were
                    // started, and false otherwise.
                    activity.showLoading(mapLocation != null)
                }
            }
            1 -> {
                if (binding.levelSelector.visibility == View.VISIBLE) {
                    activity.hideLevelSelector(true)
                }
            }
            2 -> {
                val presenter = activity.presenter
                val currentPagerIndex = binding.viewPager.currentItem
                // Stays within the last level. With 3 levels, index 1 shows level 2 and index 2
                // does nothing.
                if (currentPagerIndex < presenter.levels.size - 1) {
                    presenter.view?.showLevel(currentPagerIndex + 1)
                }
            }
            else -> {
                val presenter = activity.presenter
                val currentPagerIndex = binding.viewPager.currentItem
                // Index 0 is the first level, so there is no earlier page to show.
                if (currentPagerIndex > 0) {
                    presenter.view?.showLevel(currentPagerIndex - 1)
                }
            }
        }
    }
}
