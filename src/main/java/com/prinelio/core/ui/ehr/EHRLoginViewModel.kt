package com.prinelio.core.ui.ehr

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** State of the health record sign-in: server URL, the typed passcode or password, and errors. */
class EHRLoginViewModel(val preferences: SharedPreferences) : ViewModel() {
    enum class LoginEntryDisplay { PASSCODE, PASSWORD }

    val input = MutableStateFlow("")
    /** What the entry field shows: the typed input. */
    val entry: StateFlow<String> = input
    val loginEntryDisplay = MutableStateFlow(LoginEntryDisplay.PASSCODE)
    val errorMessage = MutableStateFlow<String?>(null)
    val serverUrl = MutableStateFlow<String?>(null)
    val loginRequested = MutableStateFlow(false)
}
