/*
 * Lists the saved providers by rebuilding them from the provider store each time the favorites or
 * the store change. Removing an item only clears its favorite flag.
 */
package com.prinelio.core.ui.saved.providers

import androidx.lifecycle.viewModelScope
import com.prinelio.core.data.repository.FavoritesRepository
import com.prinelio.core.data.repository.ProvidersRepository
import com.prinelio.core.model.db.physician.PhysicianWithAppointmentAction
import com.prinelio.core.ui.saved.BaseSavedItemsViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** The saved providers: the providers whose ids [favorites] holds. */
class SavedProvidersViewModel(repository: ProvidersRepository, private val favorites: FavoritesRepository) :
    BaseSavedItemsViewModel<PhysicianWithAppointmentAction>() {
    /**
     * The store's value is ignored and only triggers a new query by the current favorite ids. The
     * null start value, kept until the first emission, tells "not loaded yet" apart from an empty
     * list.
     */
    override val savedItems = combine(favorites.dataStore.data, repository.store.data) { saved, _ ->
        repository.getProviders(saved.physicianIds).map { PhysicianWithAppointmentAction(it.physician, null) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    override fun getItemKey(item: PhysicianWithAppointmentAction): Any? = item.id

    /**
     * The key and index are unused. savedItems is never edited here; the list changes only when
     * favorites.dataStore emits again.
     */
    override suspend fun removeSavedItem(key: Any?, index: Int, item: PhysicianWithAppointmentAction) {
        favorites.setSavedProvider(item.id, false)
    }
}
