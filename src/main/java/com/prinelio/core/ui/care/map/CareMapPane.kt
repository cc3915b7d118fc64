package com.prinelio.core.ui.care.map

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The care places list; a click reports the place's id. */
@Composable
fun CareMapPane(viewModel: CareMapViewModel, onPlaceClick: (Int?) -> Unit, onBackClick: () -> Unit) {
    val places by viewModel.places.collectAsState()
    Column(Modifier.fillMaxWidth()) {
        IconButton(onClick = onBackClick) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
        LazyColumn {
            items(places) { place ->
                Text(place.name, Modifier.fillMaxWidth().clickable { onPlaceClick(place.placeId) }.padding(16.dp))
            }
        }
    }
}
