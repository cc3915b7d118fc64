/*
 * Offers the languages from a suspend loader as a searchable multi-select list.
 */
package com.prinelio.core.ui.search.filter.language

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewModelScope
import com.prinelio.core.ui.search.filter.base.BaseFilterListViewModel
import com.prinelio.core.ui.search.filter.base.FilterListScreen
import kotlinx.coroutines.launch

/** The languages providers speak, from [loadLanguages]. */
class LanguageFilterViewModel(private val loadLanguages: suspend () -> List<String>) : BaseFilterListViewModel() {
    override fun reload() {
        // Each reload starts its own coroutine and replaces the whole list. Overlapping reloads
        // end with whichever finishes last. Selections are not cleared, so a selected language
        // missing from the new list stays selected.
        viewModelScope.launch { allOptions.value = loadLanguages() }
    }
}

@Composable
fun LanguageFilterScreen(viewModel: LanguageFilterViewModel, enabled: Boolean) = FilterListScreen(viewModel, enabled)
