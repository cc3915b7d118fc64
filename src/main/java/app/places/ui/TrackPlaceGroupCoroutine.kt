/*
 * Scrolls the list back to its first item, then reports the group's name and place count to
 * analytics.
 */
package app.places.ui

import androidx.compose.foundation.lazy.LazyListState
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel.PlaceGroup
import com.prinelio.core.util.AnalyticsManager

class TrackPlaceGroupCoroutine(
    private val listState: LazyListState,
    private val group: PlaceGroup
) {
    suspend fun track() {
        // scrollToItem suspends until the jump is done, so tracking runs afterwards.
        listState.scrollToItem(0, 0)
        AnalyticsManager.trackPlaceGroup(group.name, group.places.size)
    }
}
