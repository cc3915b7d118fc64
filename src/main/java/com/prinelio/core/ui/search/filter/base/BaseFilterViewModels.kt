package com.prinelio.core.ui.search.filter.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** A searchable multi-select filter list. */
abstract class BaseFilterListViewModel : ViewModel() {
    val searchQuery = MutableStateFlow("")
    protected val allOptions = MutableStateFlow<List<String>>(emptyList())
    val selections = MutableStateFlow<Set<String>>(emptySet())

    /** The options whose text contains the search query. */
    val options = combine(allOptions, searchQuery) { all, query -> all.filter { it.contains(query.trim(), true) } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Loads the options again. */
    abstract fun reload()

    fun toggle(option: String) {
        selections.value = if (option in selections.value) selections.value - option else selections.value + option
    }
}

/** A filter where exactly one of [options] is selected. */
open class BaseFilterSingleSelectViewModel<T>(val options: List<T>) : ViewModel() {
    val selected = MutableStateFlow(options.firstOrNull())

    open fun onOptionSelected(option: T) {
        selected.value = option
    }
}
