package com.prinelio.core.ui.widget

import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import app.effects.GraphicsOffsetBlock
import androidx.compose.foundation.gestures.detectTapGestures
import v2.PlayerPosition

/** Zooms (1x to 4x) and pans [content] with two fingers; a double tap, or moving [position] to another item, resets it. */
@Composable
fun PinchToZoom(modifier: Modifier, position: PlayerPosition, content: @Composable () -> Unit) {
    var scale by remember(position.index) { mutableFloatStateOf(1f) }
    var offset by remember(position.index) { mutableStateOf(Offset.Zero) }
    val state = rememberTransformableState { zoom, pan, _ ->
        scale = (scale * zoom).coerceIn(1f, 4f)
        // The offset is the content point at the top-left corner, so a pan moves it the other way at the scale's rate.
        offset = if (scale == 1f) Offset.Zero else offset - pan / scale
    }
    Box(
        modifier
            .pointerInput(position) { detectTapGestures(onDoubleTap = { scale = 1f; offset = Offset.Zero }) }
            .transformable(state)
            .graphicsLayer(GraphicsOffsetBlock(offset.packedValue, scale)),
    ) { content() }
}
