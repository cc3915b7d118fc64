package com.prinelio.core.ui.places.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinelio.core.model.local.place.LocationDetail

/** A place's or dropped pin's details with its action row. */
@Composable
fun LocationDetailPanel(
    modifier: Modifier,
    placeData: LocationDetail,
    onWebsiteClick: () -> Any?,
    onTransitClick: () -> Any?,
    onLocationClick: () -> Any?,
    onCallClick: () -> Any?,
    onSiteClick: () -> Any?,
    onTransitSiteClick: () -> Any?,
    onFavoriteClick: () -> Any?,
    onUnFavoriteClick: () -> Any?,
    onSharedClick: () -> Any?,
    onShareClick: () -> Any?,
) {
    Column(modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        when (placeData) {
            is LocationDetail.PlaceData -> {
                Text(placeData.name, style = MaterialTheme.typography.titleLarge)
                placeData.extraSummaryInfo?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                placeData.description?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                placeData.openStatus?.let { Text(it) }
                placeData.hoursInfo.forEach { Text(it, style = MaterialTheme.typography.bodySmall) }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button({ onLocationClick() }) { Text("➜") }
                    OutlinedButton({ onCallClick() }) { Text("☎") }
                    OutlinedButton({ onWebsiteClick() }) { Text("www") }
                    OutlinedButton({ onTransitClick() }) { Text("🚌") }
                    if (placeData.isFavorite) {
                        OutlinedButton({ onUnFavoriteClick() }) { Text("★") }
                    } else {
                        OutlinedButton({ onFavoriteClick() }) { Text("☆") }
                    }
                    OutlinedButton({ onShareClick() }) { Text("⇪") }
                }
                Row {
                    TextButton({ onSiteClick() }) { Text("⌂") }
                    TextButton({ onTransitSiteClick() }) { Text("⇄") }
                    TextButton({ onSharedClick() }) { Text("⧉") }
                }
            }
            is LocationDetail.PinData -> Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button({ onLocationClick() }) { Text("➜") }
                OutlinedButton({ onShareClick() }) { Text("⇪") }
            }
        }
    }
}

/** Previous/next buttons under the panel, shown when [showButtons]. */
@Composable
fun LocationDetailBottomBar(
    modifier: Modifier,
    placeData: LocationDetail,
    showButtons: Boolean,
    onPreviousClick: () -> Any?,
    onNextClick: () -> Any?,
) {
    if (!showButtons) return
    Row(modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        TextButton({ onPreviousClick() }) { Text("‹") }
        if (placeData is LocationDetail.PlaceData) Text(placeData.name, Modifier.padding(top = 12.dp))
        TextButton({ onNextClick() }) { Text("›") }
    }
}
