/*
 * Renders the detail panel for one place as a lazy list item, followed by a bottom bar with
 * previous and next controls. Content builds the panel's callbacks from the stored panel data and
 * context, and reports the panel's measured size through onLayout. Callbacks derived from the data
 * or context are remembered with those values as keys, so recomposition with the same inputs
 * reuses them.
 */
package app.location

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import app.dispatch2.DispatchingAction
import com.prinelio.core.ui.places.detail.LocationDetailBottomBar
import com.prinelio.core.ui.places.detail.LocationDetailPanel
import com.prinelio.core.ui.places.detail.LocationDetailPanelData
import detail.PanelContextAction
import detail.PanelDataAction

internal class LocationDetailItem(
    private val onLayout: (IntSize) -> Unit,
    private val panelData: LocationDetailPanelData,
    private val context: Context,
    private val onPrimaryClick: () -> Unit,
    private val onSecondaryClick: () -> Unit,
    private val onTertiaryClick: () -> Unit,
    private val onShareClick: () -> Unit,
    private val paddingBottom: Dp,
    private val showButtons: Boolean,
) {
    /**
     * Being an extension on LazyItemScope, Content can only be called from inside a lazy list
     * item.
     */
    @Composable
    fun LazyItemScope.Content() {
        // Every size change reports the new size, not only the first layout.
        val modifier = Modifier.onSizeChanged { onLayout(it) }
        val data = panelData
        val placeData = data.placeData
        // Only the panel gets the size-reporting modifier, so the size passed to onLayout leaves
        // out the bottom bar. Each remember is keyed on exactly what its action captures, so new
        // data or a new context yields fresh actions.
        LocationDetailPanel(
            modifier = modifier,
            placeData = placeData,
            onWebsiteClick = remember(data) { PanelDataAction(data, 0) },
            onTransitClick = remember(data) { PanelDataAction(data, 1) },
            onLocationClick = remember(context, data) { PanelContextAction(context, data) },
            onCallClick = onPrimaryClick,
            onSiteClick = onSecondaryClick,
            onTransitSiteClick = onTertiaryClick,
            onFavoriteClick = data.onAddFavoriteClick,
            onUnFavoriteClick = data.onRemoveFavoriteClick,
            onSharedClick = remember(data, context) { PanelContextAction(data, context) },
            onShareClick = remember(data, onShareClick) { DispatchingAction(12, data, onShareClick) },
            panelData = data,
        )
        // The bottom bar's previous and next actions depend on data alone, like the panel's
        // website and transit actions.
        LocationDetailBottomBar(
            modifier = Modifier.padding(bottom = paddingBottom),
            placeData = data.placeData,
            showButtons = showButtons,
            onPreviousClick = remember(data) { PanelDataAction(data, 2) },
            onNextClick = remember(data) { PanelDataAction(data, 3) },
        )
    }
}
