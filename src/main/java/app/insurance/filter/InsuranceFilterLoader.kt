/*
 * Loads insurance filters through the view model's repository and copies the repository's current
 * selections into the view model's flows.
 */
package app.insurance.filter

import com.prinelio.core.ui.search.filter.insurance.InsuranceFilterViewModel
import kotlinx.coroutines.flow.update

internal class InsuranceFilterLoader(
    private val viewModel: InsuranceFilterViewModel
) {
    suspend fun load() {
        val filtersData = viewModel.repository.loadInsuranceFilters()
        
        val filterState = viewModel.repository.filterState.value.value
        val selections = filterState.selections

        val hasSelections = selections.isNotEmpty()
        viewModel.hasSelectionsFlow.update { hasSelections }

        // The has-selections flag is set before the filters are applied, and the selections list
        // itself is pushed only afterwards.
        viewModel.applyFilters(filtersData)
        viewModel.selectionsFlow.update { selections }
    }
}
