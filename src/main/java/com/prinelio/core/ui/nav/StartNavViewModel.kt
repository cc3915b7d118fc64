package com.prinelio.core.ui.nav

import androidx.lifecycle.ViewModel
import com.prinelio.core.data.repository.RoutingRepository
import com.prinelio.core.model.db.place.Place
import kotlinx.coroutines.flow.MutableStateFlow

/** The activity's navigation session: where the user navigates to. */
class StartNavViewModel(val routingRepository: RoutingRepository = RoutingRepository()) : ViewModel() {
    val destination = MutableStateFlow<Place?>(null)
    val isNavigating = MutableStateFlow(false)
    /** The last destination, kept so an interrupted navigation can be resumed. */
    private var lastDestination: Place? = null

    fun startNavigation(place: Place) {
        lastDestination = place
        destination.value = place
        isNavigating.value = true
    }

    /** Resumes navigating to the last destination, if there was one. */
    fun continueNavigation() {
        lastDestination?.let(::startNavigation)
    }

    fun endNavigation() {
        isNavigating.value = false
        destination.value = null
    }
}
