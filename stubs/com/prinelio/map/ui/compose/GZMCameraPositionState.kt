// Stand-in for the maker's map SDK (indoor map renderer), not served for the JVM: only the members this project calls.
package com.prinelio.map.ui.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.prinelio.map.GZMCameraPosition

/** Observable camera position of an indoor map. */
class GZMCameraPositionState(position: GZMCameraPosition) {
    var position by mutableStateOf(position)
}

/** Observable selection of the map's markers. */
class GZMMapMarkerState {
    var parkingSelected by mutableStateOf(false)

    fun selectParking() { parkingSelected = true }
}
