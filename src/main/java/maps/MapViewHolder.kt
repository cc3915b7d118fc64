package maps

import android.content.ComponentCallbacks
import android.view.View
import com.google.android.gms.maps.MapView

/** Runs [mapView] while it is attached to a window and pauses it once detached. */
class MapViewAttachListener(private val mapView: MapView) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        mapView.onStart()
        mapView.onResume()
    }

    override fun onViewDetachedFromWindow(v: View) {
        mapView.onPause()
        mapView.onStop()
    }
}

/** Kept in a map view's tag: its low-memory callbacks and attach listener. */
data class MapViewHolder(val callbacks: ComponentCallbacks, val listener: MapViewAttachListener)
