/*
 * Shows the saved-locations section of the Explore panel inside a lazy list item, adding the
 * theme's medium spacing and forwarding the three location callbacks unchanged.
 */
package app.places.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prinelio.core.model.local.place.SavedLocationSummary
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel.Explore
import com.prinelio.core.ui.places.search.panel.ExplorePanelSection

@Composable
fun LazyItemScope.ExplorePanelItem(
    modifier: Modifier,
    panel: Explore,
    onRecentPlaceSearch: () -> Unit,
    onRecentPlaceSavedLocation: (SavedLocationSummary, Int) -> Unit,
    onRemoveRecentPlace: (SavedLocationSummary, Int) -> Unit,
) {
    // Padding comes before the caller's modifier in the chain, so anything the caller adds applies
    // inside the medium horizontal and top spacing.
    val contentModifier = Modifier
        .padding(horizontal = ConnectTheme.spacings.medium)
        .padding(top = ConnectTheme.spacings.medium)
        .then(modifier)

    // onRecentPlaceSearch is wired to onSelectLocation, while the two callbacks that take a
    // summary and an Int map to click and remove.
    ExplorePanelSection(
        modifier = contentModifier,
        savedLocations = panel.savedLocations,
        onSelectLocation = onRecentPlaceSearch,
        onClickLocation = onRecentPlaceSavedLocation,
        onRemoveLocation = onRemoveRecentPlace,
    )
}
