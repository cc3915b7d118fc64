package com.prinelio.core.ui.nav

import com.prinelio.core.model.db.place.Place
import com.prinelio.core.model.local.navigation.SelfGuidedStep
import com.prinelio.core.model.local.navigation.StepInfo
import com.prinelio.core.ui.indoor.IndoorBaseViewModel
import com.prinelio.core.ui.indoor.IndoorMapVMHelper
import kotlinx.coroutines.flow.MutableStateFlow

/** Indoor navigation: which route step is shown, and whether navigation runs. */
class IndoorNavViewModel : IndoorBaseViewModel() {
    val selectedStep = MutableStateFlow<Int?>(null)
    val isNavigating = MutableStateFlow(false)
    val routeRequests = MutableStateFlow(0)
    /** The route's steps: to the destination's floor, then to the destination. */
    val steps = MutableStateFlow<List<SelfGuidedStep>>(emptyList())
    /** The camera move the map has still to make. */
    val mapHelper = IndoorMapVMHelper()

    /** Loads the route to [destination]; none without a destination on the map. */
    fun loadRoute(destination: Place?) {
        val floor = destination?.mapLocation?.floor
        steps.value = if (floor == null) emptyList() else listOf(SelfGuidedStep(StepInfo(0, "Floor $floor"), floor), SelfGuidedStep(StepInfo(1, destination.name), floor))
    }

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
