package com.prinelio.core.ui.indoor

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

/** The tooltip shown over the map, if any. */
class TooltipDialogViewModel : ViewModel() {
    val tooltip = MutableStateFlow<TooltipDialog?>(null)

    /** Shows [dialog] for its duration, then hides it unless another tooltip replaced it. */
    suspend fun showTooltip(dialog: TooltipDialog) {
        tooltip.value = dialog
        delay(dialog.durationMillis)
        tooltip.compareAndSet(dialog, null)
    }
}
