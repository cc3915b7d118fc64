package com.prinelio.core.ui.nav

import com.prinelio.core.ui.indoor.IndoorBaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** Indoor navigation: which route step is shown, and whether navigation runs. */
class IndoorNavViewModel : IndoorBaseViewModel() {
    val selectedStep = MutableStateFlow<Int?>(null)
    val isNavigating = MutableStateFlow(false)
    val routeRequests = MutableStateFlow(0)

    /** Shows step [index] (none when null); [focusCamera] also moves the map camera to it. */
    fun selectStep(index: Int?, focusCamera: Boolean) {
        selectedStep.value = index
        if (focusCamera && index != null) cameraFocus.value = CameraFocus.NavStep(index)
    }

    /** Asks for the route again; the route loader reloads when [routeRequests] changes. */
    fun refreshRoute() {
        selectedStep.value = null
        routeRequests.value++
    }
}
