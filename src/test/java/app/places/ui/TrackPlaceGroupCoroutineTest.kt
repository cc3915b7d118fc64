/*
 * Checks that tracking a place group scrolls the list back to its first row and logs the group's
 * name and place count.
 */
package app.places.ui

import androidx.compose.foundation.lazy.*
import androidx.compose.material3.Text
import app.*
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel.PlaceGroup
import com.prinelio.core.util.AnalyticsManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackPlaceGroupCoroutineTest {
    @Test
    fun scrollsToTheTopThenTracksTheGroup() {
        // Starts at row 20 so that scrolling back to the top is visible.
        val list = LazyListState(20)
        val s = scene { LazyColumn(state = list) { items(50) { Text("Row $it") } } }
        runBlocking { TrackPlaceGroupCoroutine(list, PlaceGroup("Food", listOf(Place(1, "A")))).track() }
        // Recomposes so that the list state reflects the scroll before it is read.
        s.update()
        assertEquals(0, list.firstVisibleItemIndex)
        assertEquals(AnalyticsManager.Event("PlaceGroup", mapOf("name" to "Food", "count" to 1)), AnalyticsManager.events.last())
    }
}
