package com.prinelio.core.ui.places.search.panel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prinelio.core.R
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

/** The explore panel: title, quick actions, saved locations and recent places. */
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
) {
    Column(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(panel.title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            IconButton(onClick = onClickHelp) { Icon(Icons.Filled.Info, contentDescription = null) }
        }
        ExploreActionsPanel(null, panel.actions, onAction, onSearch)
        if (!expanded) return@Column
        ExplorePanelSection(
            savedLocations = panel.savedLocations,
            onSelectLocation = onRecentPlaceSearch,
            onClickLocation = onRecentPlaceSavedLocation,
            onRemoveLocation = onRemoveRecentPlace,
        )
        panel.recents.forEachIndexed { index, recent ->
            val label = (recent as? RecentPlace)?.name ?: recent.toString()
            Text(label, Modifier.fillMaxWidth().clickable { onEventClick(recent, index) }.padding(16.dp))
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
                Column(Modifier.weight(1f)) {
                    Text(location.name)
                    Text(location.address, style = MaterialTheme.typography.bodySmall)
                }
                IconButton(onClick = { onRemoveLocation(location, index) }) { Icon(Icons.Filled.Close, contentDescription = null) }
            }
        }
        TextButton(onClick = onSelectLocation) { Text(stringResource(R.string.place_search_explore_add_place_to_plot_button)) }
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
