// Stand-in for Google Play services maps (map model), not served for the JVM: only the members this project calls.
package com.google.android.gms.maps.model

import com.google.android.gms.dynamic.IObjectWrapper

/** A marker on the map, keeping the values it is given. */
class Marker(position: LatLng) {
    @JvmField val delegate = MarkerDelegate(position)
    var position: LatLng
        get() = delegate.position
        set(value) { delegate.position = value }

    fun setIcon(icon: BitmapDescriptor?) { delegate.icon = icon }

    fun setZIndex(zIndex: Float) { delegate.zIndex = zIndex }
}

/** The marker's state behind [Marker.delegate]. */
class MarkerDelegate(var position: LatLng) {
    var icon: BitmapDescriptor? = null
    var anchorU = 0.5f
        private set
    var anchorV = 1f
        private set
    var rotation = 0f
        private set
    var title: String? = null
        private set
    var snippet: String? = null
        private set
    var tag: IObjectWrapper? = null
        private set
    var visible = true
        private set
    var zIndex = 0f
    var infoWindowShown = false
        private set

    fun setAnchor(u: Float, v: Float) { anchorU = u; anchorV = v }

    fun setRotation(degrees: Float) { rotation = degrees }

    fun setTitle(text: String?) { title = text }

    fun setSnippet(text: String?) { snippet = text }

    fun isInfoWindowShown() = infoWindowShown

    fun showInfoWindow() { infoWindowShown = true }

    fun setTag(wrapper: IObjectWrapper) { tag = wrapper }

    fun setVisible(visible: Boolean) { this.visible = visible }
}
