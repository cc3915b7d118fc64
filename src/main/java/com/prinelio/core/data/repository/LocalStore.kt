package com.prinelio.core.data.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** A small observable store: [data] emits each value, [updateData] changes it atomically. */
class LocalStore<T>(initial: T) {
    private val state = MutableStateFlow(initial)
    val data: StateFlow<T> = state.asStateFlow()

    fun updateData(transform: (T) -> T) = state.update(transform)
}
