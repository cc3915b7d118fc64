package com.prinelio.core.ui.providers.filter

import androidx.lifecycle.ViewModel
import app.ui.callbacks2.SwitchInvoker
import kotlinx.coroutines.flow.MutableStateFlow

/** The provider search filters chosen, by filter name; [appliedFilters] is what the search uses. */
class ProviderFiltersViewModel : ViewModel() {
    val selections = MutableStateFlow<Map<String, Set<String>>>(emptyMap())
    val appliedFilters = MutableStateFlow<Map<String, Set<String>>>(emptyMap())

    fun select(filter: String, values: Set<String>) {
        selections.value = selections.value + (filter to values)
    }

    /** Applies the chosen filters in the view model's scope. */
    fun updateFilters() {
        SwitchInvoker(this, 18).invoke()
    }

    /** Applies the chosen filters, dropping empty ones. */
    fun applyFilters() {
        appliedFilters.value = selections.value.filterValues { it.isNotEmpty() }
    }
}
