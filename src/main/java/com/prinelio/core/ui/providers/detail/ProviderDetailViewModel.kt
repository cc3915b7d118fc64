package com.prinelio.core.ui.providers.detail

import androidx.lifecycle.ViewModel
import com.prinelio.core.data.repository.DeepLinkRepository
import com.prinelio.core.data.repository.FavoritesRepository
import com.prinelio.core.data.repository.NavTriggerRepository
import com.prinelio.core.data.repository.ProvidersRepository
import com.prinelio.core.model.db.physician.Physician
import com.prinelio.core.model.local.physician.ExtendedPracticeLocation
import dagger.Lazy
import kotlinx.coroutines.flow.MutableStateFlow

/** A provider's detail: who it is, its links, and whether the user saved it. */
class ProviderDetailViewModel(
    val navTriggerRepository: Lazy<NavTriggerRepository>,
    val deepLinkRepository: Lazy<DeepLinkRepository>,
    val favoritesRepository: Lazy<FavoritesRepository>,
) : ViewModel() {
    /** One link of the detail, with its optional icon. */
    data class DetailLink(val url: String, val label: String, val iconImageUrl: String?)

    data class ProviderDetail(val physician: Physician, val actionLinks: List<DetailLink>, val locations: List<ExtendedPracticeLocation> = emptyList())

    val detailState = MutableStateFlow<ProviderDetail?>(null)
    val isSaved = MutableStateFlow(false)
    /** The id of the provider shown. */
    var physicianId: String? = null

    /** Loads the provider of [physicianId] from [providers]: its locations, and a call link for each phone. */
    fun load(providers: ProvidersRepository) {
        val found = providers.getProviders(setOfNotNull(physicianId)).firstOrNull() ?: return
        val links = found.locations.mapNotNull { location -> location.phone?.let { DetailLink("tel:$it", it, null) } }
        detailState.value = ProviderDetail(found.physician, links, found.locations)
    }

    /** Saves or un-saves the provider in the favorites. */
    suspend fun onToggle(saved: Boolean) {
        isSaved.value = saved
        physicianId?.let { favoritesRepository.get().setSavedProvider(it, saved) }
    }
}
