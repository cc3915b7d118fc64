package com.prinelio.core.ui.indoor

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** Base of the indoor map screens' view models: what the map camera should focus on. */
open class IndoorBaseViewModel : ViewModel() {
    sealed class CameraFocus {
        /** The step of the route being navigated. */
        data class NavStep(val stepIndex: Int) : CameraFocus()
    }

    val cameraFocus = MutableStateFlow<CameraFocus?>(null)
}
