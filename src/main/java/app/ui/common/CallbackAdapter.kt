/*
 * Wraps a no-argument block as a one-argument function whose behavior is picked by the integer
 * mode given at construction. Most modes cast the argument to an expected type, ignore its value,
 * run the block and return Unit. Mode 2 runs the block only when focus is gained. Mode 10 uses the
 * block's result as map options to build a MapView wired for low-memory and attach events. Unknown
 * modes return the block's result unchanged.
 */
package app.ui.common

import maps.MapViewAttachListener
import maps.MapViewHolder

class CallbackAdapter(private val params: Int, private val block: kotlin.Function0<Any?>) : kotlin.Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (params) {
            // The cast makes a caller that passes the wrong argument type fail with
            // ClassCastException before the block runs.
            0 -> {
                (p1 as androidx.compose.foundation.text.KeyboardActionScope)
                block.invoke()
                kotlin.Unit
            }
            1 -> {
                (p1 as androidx.compose.foundation.text.KeyboardActionScope)
                block.invoke()
                kotlin.Unit
            }
            2 -> {
                val state = p1 as androidx.compose.ui.focus.FocusState
                // When isFocused is false, such as on focus loss, the block is skipped, and Unit
                // is returned either way.
                if (state.isFocused) block.invoke()
                kotlin.Unit
            }
            3 -> {
                (p1 as androidx.compose.foundation.text.KeyboardActionScope)
                block.invoke()
                kotlin.Unit
            }
            4 -> {
                (p1 as com.google.android.gms.maps.model.LatLng)
                block.invoke()
                kotlin.Unit
            }
            5 -> {
                (p1 as kotlin.Boolean)
                block.invoke()
                kotlin.Unit
            }
            6 -> {
                (p1 as java.lang.Throwable)
                block.invoke()
                kotlin.Unit
            }
            7 -> {
                (p1 as com.google.android.gms.maps.model.LatLng)
                block.invoke()
                kotlin.Unit
            }
            8 -> {
                (p1 as kotlin.Boolean)
                block.invoke()
                kotlin.Unit
            }
            9 -> {
                (p1 as kotlin.Boolean)
                block.invoke()
                kotlin.Unit
            }
            10 -> {
                val context = p1 as android.content.Context
                // The block must return GoogleMapOptions or null, or this cast throws.
                val options = block.invoke() as com.google.android.gms.maps.GoogleMapOptions?
                val mapView = com.google.android.gms.maps.MapView(context, options)
                val callbacks = object : android.content.ComponentCallbacks {
                    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {}
                    override fun onLowMemory() {
                        mapView.onLowMemory()
                    }
                }
                // Registering on the context forwards system low-memory signals to the map view.
                // The callbacks object is kept in the view's tag together with the attach
                // listener.
                context.registerComponentCallbacks(callbacks)
                val listener = MapViewAttachListener(mapView)
                mapView.setTag(MapViewHolder(callbacks, listener))
                mapView.addOnAttachStateChangeListener(object : android.view.View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: android.view.View) {
                        listener.onViewAttachedToWindow(v)
                    }

                    override fun onViewDetachedFromWindow(v: android.view.View) {
                        listener.onViewDetachedFromWindow(v)
                    }
                })
                mapView
            }
            else -> block.invoke()
        }
    }
}
