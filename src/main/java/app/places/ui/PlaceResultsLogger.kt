/*
 * Suspend callback that logs one search-results analytics event with source "search" and the
 * number of places in the given results; the CoroutineScope argument is not used.
 */
package app.places.ui

import com.prinelio.core.model.local.search.SearchListSource
import com.prinelio.core.ui.places.search.PlaceSearchViewModel
import com.prinelio.core.util.AnalyticsManager

import kotlinx.coroutines.CoroutineScope

internal class PlaceResultsLogger(
    private val results: PlaceSearchViewModel.BottomPanel.PlaceResults,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AnalyticsManager.logSearchResults(
            source = SearchListSource("search"),
            results = results.places.size,
        )
    }
}
