package com.prinelio.core.ui.search.filter.sort

import androidx.lifecycle.ViewModel
import com.prinelio.core.model.remote.cm.search.SortType
import kotlinx.coroutines.flow.MutableStateFlow

/** The sort orders the sort sheet offers, first one the default. */
class SortSheetViewModel(sortTypes: List<SortType> = SortType.entries) : ViewModel() {
    val sortTypes = MutableStateFlow(sortTypes)
}
