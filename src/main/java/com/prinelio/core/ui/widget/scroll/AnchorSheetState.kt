package com.prinelio.core.ui.widget.scroll

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.ui.unit.Density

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
