/*
 * Checks that the explore item lists every action, and that clicks go to the action callback or,
 * when the action has a search term, to the search callback with that term. Each click is logged
 * with its label and the panel title.
 */
package app.places.ui

import androidx.compose.foundation.lazy.LazyColumn
import app.*
import com.prinelio.core.model.db.map.ExploreAction
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel.Explore
import com.prinelio.core.util.AnalyticsManager
import org.robolectric.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(RobolectricTestRunner::class)
class ExploreItemContentTest {
    @Test
    fun showsTheActionsAndLogsAndRoutesClicksToActionOrSearch() {
        val coffee = ExploreAction(1, "Coffee", "", null, null)
        // Only the second action carries a search term.
        val panel = Explore("Explore", 0, listOf(coffee, ExploreAction(2, "Parking", "", null, "park")), emptyList(), emptyList(), false)
        val got = mutableListOf<Any>()
        val s = scene { LazyColumn { item { ExploreItemContent(panel, { got += it }, RuntimeEnvironment.getApplication(), { got += it }) } } }
        assertEquals(listOf("Coffee", "Parking"), s.texts())
        s.click("Coffee")
        s.click("Parking")
        // Coffee has no search term, so the action itself comes back, while Parking yields its
        // term.
        assertEquals(listOf(coffee, "park"), got)
        assertEquals(mapOf("label" to "Coffee", "panel" to "Explore"), AnalyticsManager.events.last { it.name == "ExploreAction" }.params)
    }
}
