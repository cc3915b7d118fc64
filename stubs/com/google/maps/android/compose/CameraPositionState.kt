// Stand-in for maps-compose (Compose map nodes and state), not served for the JVM: only the members this project calls.
package com.google.maps.android.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

/** Observable camera position of a map. */
class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f)) {
    var position by mutableStateOf(position)

    /** Moves the camera by [update] at once. */
    fun move(update: CameraUpdate) { position = update.apply(position) }
}
