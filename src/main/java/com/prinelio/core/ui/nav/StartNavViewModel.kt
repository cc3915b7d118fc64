package com.prinelio.core.ui.nav

import androidx.lifecycle.ViewModel
import app.dispatch2.DispatchingAction
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.data.repository.RoutingRepository
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.ui.welcome.ContinueNavViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The activity's navigation session: where the user navigates to. */
class StartNavViewModel(val routingRepository: RoutingRepository = RoutingRepository()) : ViewModel() {
    val destination = MutableStateFlow<Place?>(null)
    val isNavigating = MutableStateFlow(false)
    /** Holds the id of the destination until navigation ends, so an interrupted navigation can be resumed. */
    val continueNav = ContinueNavViewModel()

    fun startNavigation(place: Place) {
        continueNav.savedDestination.value = "${place.id}"
        destination.value = place
        isNavigating.value = true
    }

    /** Resumes navigating to the place whose id DispatchingAction 16 returns, if any; the place. */
    fun continueNavigation(): Place? {
        val id = DispatchingAction(16, continueNav, dagger.Lazy { routingRepository }).invoke()
        return PlacesRepository.store.value.places.find { "${it.id}" == id }?.also(::startNavigation)
    }

    fun endNavigation() {
        continueNav.savedDestination.value = null
        isNavigating.value = false
        destination.value = null
    }
}
