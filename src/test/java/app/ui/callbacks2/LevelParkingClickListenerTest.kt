/*
 * Checks the level parking screen's click listeners: three levels are set on the presenter before
 * setup, a pager page is selected and a root child is clicked. The click helper clicks root child
 * type + 2, so type 0 is the third child. Type 0 on page 1 saves the second level's map location
 * and ends loading, and type 1 hides the level selector. Types 2 and 3 from page 1 move to pages 2
 * and 0.
 */
package app.ui.callbacks2

import android.view.View
import com.prinelio.core.model.db.place.*
import com.prinelio.core.ui.parking.level.LevelParkingActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LevelParkingClickListenerTest {
    private val here = MapLocation("s", "b", 1, 0.0, 0.0)
    private val levels = listOf(Poi(1, "L1"), Poi(2, "L2", "Level 2", mapLocation = here), Poi(3, "L3"))
    private val a = Robolectric.buildActivity(LevelParkingActivity::class.java)
        .also { it.get().presenter.levels = levels }.setup().get()
    private fun click(type: Int, page: Int) {
        a.binding.viewPager.currentItem = page
        a.binding.root.getChildAt(type + 2).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun type0SavesPlaceType1HidesLevelSelectorAndOthersStepLevels() {
        click(0, 1)
        assertEquals(here, a.presenter.parkedLocation.value)
        assertFalse(a.isLoading)
        click(1, 0)
        assertEquals(View.GONE, a.binding.levelSelector.visibility)
        click(2, 1); assertEquals(2, a.binding.viewPager.currentItem)
        click(3, 1); assertEquals(0, a.binding.viewPager.currentItem)
    }
}
