/*
 * Offers the specialties from a suspend loader as a searchable multi-select list.
 */
package com.prinelio.core.ui.search.filter.specialty

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewModelScope
import com.prinelio.core.ui.search.filter.base.BaseFilterListViewModel
import com.prinelio.core.ui.search.filter.base.FilterListScreen
import kotlinx.coroutines.launch

/** The provider specialties, from [loadSpecialties]. */
class SpecialtyFilterViewModel(private val loadSpecialties: suspend () -> List<String>) : BaseFilterListViewModel() {
    override fun reload() {
        // Each reload replaces the whole list, and options recompute against the current query.
        // Existing selections are kept even if the new list no longer has them.
        viewModelScope.launch { allOptions.value = loadSpecialties() }
    }
}

@Composable
fun SpecialtyFilterScreen(viewModel: SpecialtyFilterViewModel, enabled: Boolean) = FilterListScreen(viewModel, enabled)
