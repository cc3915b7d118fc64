package com.prinelio.core.ui.startup

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import startup.StartupUiState

/** Holds the start screen's state while the startup load runs in viewModelScope. */
class StartupViewModel : ViewModel() {
    val uiState = MutableStateFlow(StartupUiState())

    /** The startup load; marks the state loaded when it is done. */
    suspend fun load() {
        uiState.update { StartupUiState.copyOf(it, LOADED) }
    }

    companion object {
        const val LOADED = 16
    }
}
