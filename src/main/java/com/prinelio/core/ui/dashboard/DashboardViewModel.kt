package com.prinelio.core.ui.dashboard

import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.model.local.dashboard.DashboardEntry
import kotlinx.coroutines.flow.MutableStateFlow

/** The dashboard's entries; [refresh] asks for them again. */
class DashboardViewModel : ViewModel() {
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

}
