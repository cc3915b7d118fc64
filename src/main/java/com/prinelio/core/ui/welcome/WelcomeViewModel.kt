package com.prinelio.core.ui.welcome

import androidx.lifecycle.ViewModel
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.model.db.place.Site
import com.prinelio.core.ui.base.LegacyNavTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** The welcome modal: parking and continue-navigation offers, closed with a countdown. */
class WelcomeViewModel : ViewModel() {
    data class WelcomeModalState(
        val showParking: Boolean,
        val showContinueNav: Boolean,
        val ongoingNavigation: String?,
    )

    /** How the modal was closed: "dismiss", "parking" or "continue navigation". */
    var onCloseClick: String? = null
    /** Id of the destination of an interrupted navigation, if any. */
    var pendingNavigation: Int? = null
    var site: Site? = PlacesRepository.store.value.site
    val modalState = MutableStateFlow<WelcomeModalState?>(null)
    val navTrigger = MutableSharedFlow<LegacyNavTrigger>(extraBufferCapacity = 8)
    /** Seconds left before the modal closes by itself. */
    val countDown = MutableStateFlow(COUNT_DOWN_SECONDS)

    /** Restarts the countdown and runs it to zero. */
    suspend fun resetCountDown() {
        countDown.value = COUNT_DOWN_SECONDS
        while (countDown.value > 0) {
            delay(1000)
            countDown.value -= 1
        }
    }

    private companion object {
        const val COUNT_DOWN_SECONDS = 10
    }
}
