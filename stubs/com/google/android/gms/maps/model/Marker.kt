// Stand-in for Google Play services maps (map model), not served for the JVM: only the members this project calls.
package com.google.android.gms.maps.model

import com.google.android.gms.dynamic.IObjectWrapper

/** A marker on the map, keeping the values it is given. */
class Marker(position: LatLng) {
    @JvmField val a = MarkerDelegate(position)
    var position: LatLng
        get() = a.position
        set(value) { a.position = value }

    fun setIcon(icon: BitmapDescriptor?) { a.icon = icon }

    /** Sets the z-index. */
    fun d(zIndex: Float) { a.zIndex = zIndex }
}

/** The marker's state behind [Marker.a]. */
class MarkerDelegate(var position: LatLng) {
    var icon: BitmapDescriptor? = null
    var anchorU = 0.5f
    var anchorV = 1f
    var rotation = 0f
    var title: String? = null
    var snippet: String? = null
    var tag: IObjectWrapper? = null
    var visible = true
    var zIndex = 0f
    var infoWindowShown = false

    /** Sets the anchor. */
    fun K(u: Float, v: Float) { anchorU = u; anchorV = v }

    /** Sets the rotation. */
    fun w2(degrees: Float) { rotation = degrees }

    /** Sets the title. */
    fun I1(text: String?) { title = text }

    /** Sets the snippet. */
    fun C(text: String?) { snippet = text }

    /** Is the info window shown. */
    fun y2() = infoWindowShown

    /** Shows the info window. */
    fun W0() { infoWindowShown = true }

    /** Sets the tag. */
    fun m0(wrapper: IObjectWrapper) { tag = wrapper }

    /** Sets the visibility. */
    fun P(visible: Boolean) { this.visible = visible }
}
