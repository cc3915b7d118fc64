package com.prinelio.core.ui.widget.scroll

/** State of a scaffold hosting an anchored sheet. */
class AnchorSheetScaffoldState(val sheetState: AnchorSheetState) {
    suspend fun toggle() = sheetState.toggle()
}
