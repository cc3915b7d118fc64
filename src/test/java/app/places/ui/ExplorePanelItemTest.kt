/*
 * Checks that the explore panel item shows saved locations with medium padding and forwards each
 * callback. The saved location clicks give the location and its index, while Add place triggers
 * the search callback.
 */
package app.places.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.Modifier
import app.*
import com.prinelio.core.ui.places.defaultPlaceSummary
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel.Explore
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExplorePanelItemTest {
    @Test
    fun showsTheSavedLocationsInsideMediumPaddingAndPassesOnEachCallback() {
        val home = defaultPlaceSummary()
        val panel = Explore("t", 0, emptyList(), listOf(home), emptyList(), false)
        val got = mutableListOf<Any>()
        val s = scene {
            LazyColumn { item { ExplorePanelItem(Modifier, panel, { got += "search" }, { l, i -> got += l to i }, { l, i -> got += i to l }) } }
        }
        assertEquals(listOf("Place", "Anytown, XX", "Add place"), s.texts())
        // Medium padding puts the first text 16 from the left.
        assertEquals(16f, s.left("Place"))
        s.click("Place")
        s.click(index = 1)
        s.click("Add place")
        // The two location callbacks report location and index in opposite orders, which proves
        // that each click reached its own callback.
        assertEquals(listOf(home to 0, 0 to home, "search"), got)
    }
}
