/*
 * Compose pieces of the places explore sheet. ExplorePanel builds one lazy list from an Explore
 * panel: the title and quick actions always, then, only when expanded, the saved-locations item, a
 * recent-places header and one row per recent entry. ExploreActionsPanel shows the quick actions
 * as a horizontally scrolling chip row, ExplorePanelSection lists saved locations with remove
 * buttons, and PlaceSearchResultsPanel is a single label. None of them holds state; each tap goes
 * out through the caller's callbacks, with the item and its list index where rows repeat.
 */
package com.prinelio.core.ui.places.search.panel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.places.ui.ContainedButtonLabel
import app.places.ui.CorneredButtonLabel
import app.places.ui.ExploreItemContent
import app.places.ui.ExplorePanelItem
import app.places.ui.RecentItemsHeaderItem
import com.prinelio.core.model.db.map.ExploreAction
import com.prinelio.core.model.local.place.RecentPlace
import com.prinelio.core.model.local.place.SavedLocationSummary
import com.prinelio.core.ui.places.search.PlaceSearchViewModel.BottomPanel.Explore

/** The explore quick actions as chips; an action with a search term searches it. */
@Composable
fun ExploreActionsPanel(
    modifier: Modifier?,
    explorations: List<ExploreAction>,
    onClick: (ExploreAction) -> Unit,
    onSearch: (String) -> Unit,
) {
    // A null modifier falls back to the plain Modifier. horizontalScroll lets the chips run past
    // the screen width instead of wrapping, and the remembered scroll state keeps the position
    // across recompositions.
    Row(
        (modifier ?: Modifier).fillMaxWidth().horizontalScroll(rememberScrollState()).padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        explorations.forEach { action ->
            AssistChip(
                onClick = { action.searchTerm?.let(onSearch) ?: onClick(action) },
                label = { Text(action.label) },
            )
        }
    }
}

/** The explore panel: title, quick actions, saved locations and recent places, as one lazy list; [onClearRecents] clears the recents. */
@Composable
fun ExplorePanel(
    panel: Explore,
    expanded: Boolean,
    onAction: (ExploreAction) -> Unit,
    onSearch: (String) -> Unit,
    onRecentPlaceSearch: () -> Unit,
    onRecentPlaceSavedLocation: (SavedLocationSummary, Int) -> Unit,
    onRemoveRecentPlace: (SavedLocationSummary, Int) -> Unit,
    onClickHelp: () -> Unit,
    onEventClick: (Any, Int) -> Unit,
    onClearRecents: () -> Unit = {},
) {
    val context = LocalContext.current
    LazyColumn(Modifier.fillMaxWidth()) {
        item { Text(panel.title, Modifier.fillMaxWidth().padding(16.dp), style = MaterialTheme.typography.titleMedium) }
        item { ExploreItemContent(panel, onAction, context, onSearch) }
        // Returning from the builder stops adding items, so a collapsed panel shows only the title
        // and the quick actions.
        if (!expanded) return@LazyColumn
        item { ExplorePanelItem(Modifier, panel, onRecentPlaceSearch, onRecentPlaceSavedLocation, onRemoveRecentPlace) }
        // A tap on the recent places header clears them.
        item { RecentItemsHeaderItem(Modifier.clickable(onClick = onClearRecents), onClickHelp) }
        // The index given to onEventClick is the position within panel.recents, not within the
        // lazy list, which has header items before it. A RecentPlace shows as a tappable name, and
        // any other entry as a button with CorneredButtonLabel; both report the same way.
        itemsIndexed(panel.recents) { index, recent ->
            if (recent is RecentPlace) Text(recent.name, Modifier.fillMaxWidth().clickable { onEventClick(recent, index) }.padding(16.dp))
            else TextButton({ onEventClick(recent, index) }) { CorneredButtonLabel() }
        }
    }
}

/** The saved locations, each clickable and removable, after a row that opens the search. */
@Composable
fun ExplorePanelSection(
    modifier: Modifier = Modifier,
    savedLocations: List<SavedLocationSummary>,
    onSelectLocation: () -> Unit,
    onClickLocation: (SavedLocationSummary, Int) -> Unit,
    onRemoveLocation: (SavedLocationSummary, Int) -> Unit,
) {
    Column(modifier.fillMaxWidth()) {
        savedLocations.forEachIndexed { index, location ->
            Row(Modifier.fillMaxWidth().clickable { onClickLocation(location, index) }.padding(16.dp)) {
                // weight(1f) gives the name and address the remaining width, pushing the remove
                // button to the row's end.
                Column(Modifier.weight(1f)) {
                    Text(location.name)
                    Text(location.address, style = MaterialTheme.typography.bodySmall)
                }
                IconButton(onClick = { onRemoveLocation(location, index) }) { Icon(Icons.Filled.Close, contentDescription = null) }
            }
        }
        // The button comes after the rows, so with an empty list it is the only thing shown.
        TextButton(onClick = onSelectLocation) { ContainedButtonLabel() }
    }
}

/** A section label above a group of results. */
@Composable
fun PlaceSearchResultsPanel(modifier: Modifier?, content: String) {
    Text(
        content,
        (modifier ?: Modifier).fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        style = MaterialTheme.typography.labelLarge,
    )
}
