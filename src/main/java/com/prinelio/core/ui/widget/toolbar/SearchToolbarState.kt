package com.prinelio.core.ui.widget.toolbar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Whether the search toolbar is expanded and whether its field holds the focus. */
class SearchToolbarState(expanded: Boolean = false, focused: Boolean = false) {
    val isExpanded: MutableState<Boolean> = mutableStateOf(expanded)
    val isFocused: MutableState<Boolean> = mutableStateOf(focused)
}
