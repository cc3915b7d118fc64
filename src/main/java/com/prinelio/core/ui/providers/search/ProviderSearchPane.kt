package com.prinelio.core.ui.providers.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinelio.core.model.local.physician.PhysicianSearchResult

/** A search result: the provider and the address of its first practice location. */
@Composable
fun PhysicianSearchResultItem(modifier: Modifier, result: PhysicianSearchResult, onClick: () -> Unit) {
    Column(modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp, 8.dp)) {
        Text(result.physician.displayName, style = MaterialTheme.typography.titleSmall)
        result.locations.firstOrNull()?.let { Text(it.practiceLocation.formattedAddress, style = MaterialTheme.typography.bodySmall) }
    }
}
