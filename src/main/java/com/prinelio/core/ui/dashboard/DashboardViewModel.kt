package com.prinelio.core.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.data.repository.LocalStore
import com.prinelio.core.model.local.dashboard.DashboardEntry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The dashboard's entries, loaded by [loadEntries]; [refresh] asks for them again. */
class DashboardViewModel(private val loadEntries: suspend () -> List<DashboardEntry> = { store.data.value }) : ViewModel() {
    val entries = MutableStateFlow<List<DashboardEntry>>(emptyList())
    /** Where the map cards centre, once known. */
    val mapLocation = MutableStateFlow<LatLng?>(null)
    val isRefreshing = MutableStateFlow(false)
    /** Bumped by every refresh; the loader reloads when it changes. */
    val refreshCount = MutableStateFlow(0)

    /** Starts a reload; [showProgress] shows the refresh indicator until the entries arrive. */
    fun refresh(showProgress: Boolean) {
        isRefreshing.value = showProgress
        refreshCount.value++
    }

    init {
        viewModelScope.launch {
            refreshCount.collect {
                entries.value = loadEntries()
                isRefreshing.value = false
            }
        }
    }

    companion object {
        /** The dashboard entries of the data load; a data load replaces them. */
        val store = LocalStore<List<DashboardEntry>>(emptyList())
    }
}
