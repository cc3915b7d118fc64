package com.prinelio.core.ui.care.map

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinelio.core.model.local.nav.NavHostRoute
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The care map: the care places, the organization chosen and the web map's address. */
class CareMapViewModel(
    val uriDiff: UriDiff,
    private val loadPlaces: suspend () -> List<CareListPlace>,
) : ViewModel() {
    /** The care map page's address. */
    data class UriDiff(val url: String)

    data class CareListPlace(val placeId: Int?, val name: String)

    val places = MutableStateFlow<List<CareListPlace>>(emptyList())
    val reasonForVisitRequested = MutableStateFlow(false)
    val selectedOrganizationId = MutableStateFlow<String?>(null)
    val navRoute = MutableStateFlow<NavHostRoute?>(null)
    /** A deep link the map should go to, if one is pending. */
    val goToState = MutableStateFlow<Uri?>(null)

    /** Loads the care places again. */
    fun refresh() {
        viewModelScope.launch { places.value = loadPlaces() }
    }
}
