/*
 * Assembles a sample Explore state from four actions, one default place summary and one recent
 * place, then renders the expanded ExplorePanel with every callback left as a no-op.
 */
package app.places.ui

import androidx.compose.runtime.Composable
import com.prinelio.core.model.db.map.ExploreAction
import com.prinelio.core.model.local.place.RecentPlace
import com.prinelio.core.ui.places.defaultPlaceSummary
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel.Explore
import com.prinelio.core.ui.places.search.panel.ExplorePanel

@Composable
fun ExplorePanelPreview() {
    val action1 = ExploreAction(1, "Action 1", "", null, null)
    val action2 = ExploreAction(1, "Action 2", "", null, null)
    val action3 = ExploreAction(1, "Action 3", "", null, null)
    val action4 = ExploreAction(1, "Action 4", "", null, null)
    val actions = listOf(action1, action2, action3, action4)

    val places = listOf(defaultPlaceSummary())

    val recents = listOf(RecentPlace("Place", 1, "At a location", false))

    // Arguments are positional: a hint, an Int, the actions, the places and the recents, then a
    // Boolean, so their order must match the Explore constructor.
    val panel = Explore("hint", 1, actions, places, recents, false)

    ExplorePanel(
        panel = panel,
        expanded = true,
        onAction = { },
        onSearch = { },
        onRecentPlaceSearch = { },
        onRecentPlaceSavedLocation = { _, _ -> },
        onRemoveRecentPlace = { _, _ -> },
        onClickHelp = { },
        onEventClick = { _, _ -> },
    )
}
