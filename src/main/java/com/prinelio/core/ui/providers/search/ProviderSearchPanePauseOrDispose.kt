package com.prinelio.core.ui.providers.search

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/** Clears the search pane's active flag in [state] when the effect leaves composition. */
class ProviderSearchPanePauseOrDispose(private val state: MutableState<Any?>) : DisposableEffectResult {
    override fun dispose() {
        state.value = false
    }
}
