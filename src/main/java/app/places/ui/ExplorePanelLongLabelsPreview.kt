/*
 * Builds eight sample explore actions, one with a much longer label, and shows them in
 * ExploreActionsPanel with no-op callbacks to check how uneven label lengths lay out.
 */
package app.places.ui

import androidx.compose.runtime.Composable
import com.prinelio.core.model.db.map.ExploreAction
import com.prinelio.core.ui.places.search.panel.ExploreActionsPanel

@Composable
fun ExplorePanelLongLabelsPreview() {
    val action1 = ExploreAction(1, "Action 1", "", null, null)
    // Only this label differs in length; every other argument matches the neighbouring actions, so
    // any layout change comes from the text alone.
    val action2 = ExploreAction(1, "Action 2 with a longer label", "", null, null)
    val action3 = ExploreAction(1, "Action 3", "", null, null)
    val action4 = ExploreAction(1, "Action 4", "", null, null)
    val action5 = ExploreAction(1, "Action 5", "", null, null)
    val action6 = ExploreAction(1, "Action 6", "", null, null)
    val action7 = ExploreAction(1, "Action 7", "", null, null)
    val action8 = ExploreAction(1, "Action 8", "", null, null)

    val actions = listOf(action1, action2, action3, action4, action5, action6, action7, action8)

    ExploreActionsPanel(null, actions, { }, { })
}
