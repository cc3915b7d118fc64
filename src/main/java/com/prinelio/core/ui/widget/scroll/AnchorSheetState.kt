package com.prinelio.core.ui.widget.scroll

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/** Position of an anchored sheet, dragged between the [AnchorSheetValue] anchors. */
class AnchorSheetState(val density: Density, initialValue: AnchorSheetValue) {
    val anchoredDraggableState = AnchoredDraggableState(initialValue)

    val currentValue: AnchorSheetValue get() = anchoredDraggableState.currentValue

    /** Expands a partly shown or collapsed sheet, and brings an expanded one back to partly shown. */
    suspend fun toggle() {
        val target = if (currentValue == AnchorSheetValue.Expanded) AnchorSheetValue.PartiallyExpanded else AnchorSheetValue.Expanded
        if (anchoredDraggableState.anchors.hasPositionFor(target)) anchoredDraggableState.animateTo(target)
    }
}

/** A sheet dragged over the space it fills; from that height it sets [state]'s anchors: top, half way and a 56 dp peek. */
@Composable
fun AnchorSheet(state: AnchorSheetState, content: @Composable () -> Unit) {
    val drag = state.anchoredDraggableState
    Box(Modifier.fillMaxSize().onSizeChanged { size ->
        drag.updateAnchors(DraggableAnchors {
            AnchorSheetValue.Expanded at 0f
            AnchorSheetValue.PartiallyExpanded at size.height / 2f
            AnchorSheetValue.Collapsed at size.height - with(state.density) { 56.dp.toPx() }
        }, drag.targetValue)
    }) {
        Box(Modifier.offset { IntOffset(0, drag.offset.takeIf { !it.isNaN() }?.roundToInt() ?: 0) }.anchoredDraggable(drag, Orientation.Vertical)) { content() }
    }
}
