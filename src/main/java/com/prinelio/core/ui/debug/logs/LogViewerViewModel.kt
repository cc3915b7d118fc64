package com.prinelio.core.ui.debug.logs

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The app log lines shown by the log viewer. */
class LogViewerViewModel : ViewModel() {
    data class ViewState(val lines: List<String> = emptyList())

    val viewState = MutableStateFlow(ViewState())
    val shareFailed = MutableStateFlow(false)

    /** Shows [lines], newest last. */
    fun showLines(lines: List<String>) {
        viewState.value = ViewState(lines)
    }
}
