// Stand-in for Google Play services maps (map model), not served for the JVM: only the members this project calls.
package com.google.android.gms.maps

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds

/** Options a map is made with. */
class GoogleMapOptions {
    var mapId: String? = null

    fun mapId(id: String) = apply { mapId = id }
}

/** A map made with [options]; [onMapClickListener] hears its clicks. */
class GoogleMap(val options: GoogleMapOptions?) {
    var onMapClickListener: Any? = null
}

/** A view showing one [GoogleMap]; it keeps the lifecycle step it was last moved to. */
class MapView(context: Context, options: GoogleMapOptions?) : FrameLayout(context) {
    val map = GoogleMap(options)
    var started = false
        private set
    var resumed = false
        private set

    fun onStart() { started = true }

    fun onResume() { resumed = true }

    fun onPause() { resumed = false }

    fun onStop() { started = false }

    fun onLowMemory() {}
}

/** A move of the camera from one position to another. */
fun interface CameraUpdate {
    fun apply(from: CameraPosition): CameraPosition
}

object CameraUpdateFactory {
    /** Centres on [bounds]; with no viewport size known here, the zoom stays. */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { it.copy(target = bounds.center) }
}

object MapsInitializer {
    enum class Renderer { LEGACY, LATEST }
}

fun interface OnMapsSdkInitializedCallback {
    fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer)
}
