package com.prinelio.core.ui.search.filter.insurance

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewModelScope
import app.insurance.filter.InsuranceFilterLoader
import com.prinelio.core.ui.search.filter.base.BaseFilterListViewModel
import com.prinelio.core.ui.search.filter.base.FilterListScreen
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The insurance plans to filter by and the plans currently selected. */
class InsuranceFilterRepository(private val loadPlans: suspend () -> List<String>) {
    data class InsuranceFilter(val selections: Set<String>)

    val filterState = MutableStateFlow(MutableStateFlow(InsuranceFilter(emptySet())))

    suspend fun loadInsuranceFilters(): List<String> = loadPlans()
}

class InsuranceFilterViewModel(val repository: InsuranceFilterRepository) : BaseFilterListViewModel() {
    val hasSelectionsFlow = MutableStateFlow(false)
    /** The selections the loader publishes: the ones the filter list shows checked. */
    val selectionsFlow get() = selections

    /** Shows [plans] as the options. */
    fun applyFilters(plans: List<String>) {
        allOptions.value = plans
    }

    override fun reload() {
        viewModelScope.launch { InsuranceFilterLoader(this@InsuranceFilterViewModel).load() }
    }
}

@Composable
fun InsuranceFilterScreen(viewModel: InsuranceFilterViewModel, enabled: Boolean) = FilterListScreen(viewModel, enabled)
