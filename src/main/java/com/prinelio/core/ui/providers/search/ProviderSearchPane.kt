/*
 * The provider search screen. ProviderSearchPane binds a text field to the view model's query flow
 * and lists its results flow. Typing writes query, and ProviderSearchViewModel combines it with
 * the applied filters and the store data to recompute results, each shown as a
 * PhysicianSearchResultItem.
 */
package com.prinelio.core.ui.providers.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinelio.core.model.db.physician.Physician
import com.prinelio.core.model.local.physician.PhysicianSearchResult

/** The search field over the providers that match the query and filters; a tap on one gives its [Physician]. */
@Composable
fun ProviderSearchPane(viewModel: ProviderSearchViewModel, onClick: (Physician) -> Unit) {
    val query by viewModel.query.collectAsState()
    val results by viewModel.results.collectAsState()
    Column {
        // Each keystroke replaces query directly, so results are recomputed on every change.
        OutlinedTextField(query, { viewModel.query.value = it }, Modifier.fillMaxWidth().padding(8.dp), singleLine = true)
        LazyColumn {
            items(results) { result -> PhysicianSearchResultItem(Modifier, result) { onClick(result.physician) } }
        }
    }
}

/** A search result: the provider and the address of its first practice location. */
@Composable
fun PhysicianSearchResultItem(modifier: Modifier, result: PhysicianSearchResult, onClick: () -> Unit) {
    Column(modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp, 8.dp)) {
        Text(result.physician.displayName, style = MaterialTheme.typography.titleSmall)
        // Only the first location's address is shown. A result with no locations shows the name
        // alone.
        result.locations.firstOrNull()?.let { Text(it.practiceLocation.formattedAddress, style = MaterialTheme.typography.bodySmall) }
    }
}
