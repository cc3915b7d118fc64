package com.prinelio.core.ui.debug.design

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One catalog entry drawn on a raised card. */
@Composable
fun ElevationCatalogItem(item: Any?) {
    Card(Modifier.padding(8.dp), elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)) {
        Text(item.toString(), Modifier.padding(16.dp))
    }
}

/** A sample surface with [tonalElevation] tint and [shadowElevation] shadow, both in dp. */
@Composable
fun ElevationSample(tonalElevation: Float, shadowElevation: Float) {
    Surface(Modifier.padding(8.dp).size(72.dp), tonalElevation = tonalElevation.dp, shadowElevation = shadowElevation.dp) {
        Text("${tonalElevation.toInt()}dp", Modifier.padding(8.dp))
    }
}
