package com.prinelio.core.ui.media

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.callbacks.SwitchedCallback
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinelio.core.model.db.brand.Media
import com.prinelio.core.ui.widget.PinchToZoom
import v2.PlayerPosition

/** Selects the media at gallery [position]; playback of the one shown before stops. */
fun selectMedia(viewModel: MediaViewModel, isPlaying: MutableState<Any?>, position: Int) {
    if (viewModel.selectedIndex.value != position) isPlaying.value = false
    viewModel.selectedIndex.value = position
}

/** One media entry: a video or image mark and its description. */
@Composable
fun MediaItem(modifier: Modifier, media: Media, description: String) {
    Column(modifier.padding(8.dp)) {
        Icon(if (media.isVideo) Icons.Default.PlayArrow else Icons.Default.Info, contentDescription = description, modifier = Modifier.size(96.dp))
        Text(description, style = MaterialTheme.typography.bodySmall)
    }
}

/** The titled row of [media] items; tapping one moves [position] to it and selects it in the screen's [MediaViewModel]; it is shown larger, and zooms. */
@Composable
fun MediaGallery(position: PlayerPosition, media: List<Media>, title: String) {
    val viewModel = viewModel { MediaViewModel() }
    val isPlaying = remember { mutableStateOf<Any?>(false) }
    Column {
        Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(8.dp))
        media.getOrNull(position.index)?.let { PinchToZoom(Modifier, position) { MediaItem(Modifier.size(240.dp), it, it.url.substringAfterLast('/')) } }
        LazyRow {
            itemsIndexed(media) { index, item ->
                MediaItem(Modifier.clickable { position.index = index; SwitchedCallback(position, viewModel, isPlaying, 23).invoke() }, item, item.url.substringAfterLast('/'))
            }
        }
    }
}
