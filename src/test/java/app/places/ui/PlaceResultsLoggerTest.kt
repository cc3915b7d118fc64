/*
 * Checks that logging place results records a SearchResults event whose parameters give the search
 * source and the number of places.
 */
package app.places.ui

import com.prinelio.core.model.db.place.Place
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel.PlaceResults
import com.prinelio.core.util.AnalyticsManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaceResultsLoggerTest {
    @Test
    fun logsTheResultCountUnderTheSearchSource() = runBlocking {
        PlaceResultsLogger(PlaceResults.CuratedResults(listOf(Place(1, "A"), Place(2, "B")), false)).invoke(this)
        // Two curated places give a count of 2.
        assertEquals(AnalyticsManager.Event("SearchResults", mapOf("source" to "search", "results" to 2)), AnalyticsManager.events.last())
    }
}
