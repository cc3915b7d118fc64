package com.prinelio.core.ui.providers.filter

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The provider search filters chosen, by filter name; [appliedFilters] is what the search uses. */
class ProviderFiltersViewModel : ViewModel() {
    val selections = MutableStateFlow<Map<String, Set<String>>>(emptyMap())
    val appliedFilters = MutableStateFlow<Map<String, Set<String>>>(emptyMap())

    fun select(filter: String, values: Set<String>) {
        selections.value = selections.value + (filter to values)
    }

    /** Applies the chosen filters, dropping empty ones. */
    fun updateFilters() {
        appliedFilters.value = selections.value.filterValues { it.isNotEmpty() }
    }
}
