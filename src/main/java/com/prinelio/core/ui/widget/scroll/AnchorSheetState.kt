package com.prinelio.core.ui.widget.scroll

import androidx.compose.foundation.gestures.AnchoredDraggableDefaults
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
import app.dispatch3.ActionRunner
import app.map.callbacks.CallbackDispatcher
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

/** A sheet dragged over the space it fills; from that height it sets [scaffold]'s sheet anchors: top, half way and a 56 dp peek. */
@Composable
fun AnchorSheet(scaffold: AnchorSheetScaffoldState, content: @Composable () -> Unit) {
    val state = scaffold.sheetState
    val drag = state.anchoredDraggableState
    Box(Modifier.fillMaxSize().onSizeChanged { size ->
        drag.updateAnchors(DraggableAnchors {
            AnchorSheetValue.Expanded at 0f
            AnchorSheetValue.PartiallyExpanded at size.height / 2f
            AnchorSheetValue.Collapsed at size.height - with(state.density) { 56.dp.toPx() }
        }, drag.targetValue)
    }) {
        // The sheet sits at the scaffold's offset; a drag past the sheet's 56 dp threshold settles on the next anchor.
        Box(Modifier.offset { IntOffset(0, (ActionRunner(scaffold, 16)() as Float).roundToInt()) }
            .anchoredDraggable(drag, Orientation.Vertical, flingBehavior = AnchoredDraggableDefaults.flingBehavior(drag, { CallbackDispatcher(state, 18)(it) as Float }))) { content() }
    }
}
