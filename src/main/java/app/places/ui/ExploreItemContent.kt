/*
 * Renders the explore actions panel for an Explore state, sending clicks through a remembered
 * ExploreItemClickHandler and passing search input straight to onSearch.
 */
package app.places.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.prinelio.core.model.db.map.ExploreAction
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel.Explore
import com.prinelio.core.ui.places.search.panel.ExploreActionsPanel
import explore.ExploreItemClickHandler

@Composable
fun LazyItemScope.ExploreItemContent(
    panel: Explore,
    onAction: (ExploreAction) -> Unit,
    context: Context,
    onSearch: (String) -> Unit
) {
    // Keyed on panel, onAction and context, so the handler is rebuilt only when one of them
    // changes rather than on every recomposition.
    val onClick = remember(panel, onAction, context) {
        ExploreItemClickHandler(panel, onAction, context)
    }
    ExploreActionsPanel(
        null,
        explorations = panel.actions,
        onClick = onClick,
        onSearch,
    )
}
