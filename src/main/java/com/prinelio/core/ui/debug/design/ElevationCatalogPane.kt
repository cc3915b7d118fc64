package com.prinelio.core.ui.debug.design

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.lambda.CarouselListContent
import app.ui.lambda.ElevationRowContent
import com.prinelio.core.model.db.dashboard.CarouselCardPage
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** One catalog card, raised by its id in dp, showing its title. */
@Composable
fun ElevationCatalogItem(item: Any?) {
    val card = item as CarouselCardPage
    Card(Modifier.padding(8.dp), elevation = CardDefaults.cardElevation(defaultElevation = card.id.dp)) {
        Text(card.title, Modifier.padding(16.dp))
    }
}

/** A sample surface with [tonalElevation] tint and [shadowElevation] shadow, both in dp. */
@Composable
fun ElevationSample(tonalElevation: Float, shadowElevation: Float) {
    Surface(Modifier.padding(8.dp).size(72.dp), tonalElevation = tonalElevation.dp, shadowElevation = shadowElevation.dp) {
        Text("${tonalElevation.toInt()}dp", Modifier.padding(8.dp))
    }
}

/** The design catalog's elevations: a row of samples per shadow elevation of the theme, one sample per tonal elevation, then a raised card per elevation. */
@Composable
fun ElevationCatalogPane() {
    val elevations = ConnectTheme.elevations.run { listOf(none, xs, s, m, l, xl) }.map { it.value }
    val cards = elevations.map { CarouselCardPage(it.toInt(), "${it.toInt()}dp", null, null) }
    LazyColumn {
        items(elevations) { LazyRow(content = ElevationRowContent(elevations, it)::invoke) }
        CarouselListContent(cards, 0)(this)
    }
}
