package com.prinelio.core.ui.providers.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinelio.core.data.repository.ProvidersRepository
import com.prinelio.core.ui.providers.filter.ProviderFiltersViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** The providers search: the query, and the providers that match it and the applied filters of [filters]. */
class ProviderSearchViewModel(repository: ProvidersRepository, filters: ProviderFiltersViewModel) : ViewModel() {
    val query = MutableStateFlow("")
    val results = combine(query, filters.appliedFilters, repository.store.data) { text, applied, _ -> repository.search(text, applied) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
