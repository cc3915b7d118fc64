// Stand-in for Google Play services maps (map model), not served for the JVM: only the members this project calls.
package com.google.android.gms.maps.model

/** A geographic point in degrees. */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

/** The box between [southwest] and [northeast]. */
data class LatLngBounds(@JvmField val southwest: LatLng, @JvmField val northeast: LatLng) {
    val center get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)
}

/** Where the camera looks and how close. */
data class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float) {
    class Builder {
        private var target = LatLng(0.0, 0.0)
        private var zoom = 0f

        fun target(target: LatLng) = apply { this.target = target }

        fun zoom(zoom: Float) = apply { this.zoom = zoom }

        fun build() = CameraPosition(target, zoom)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

/** An image for a marker. */
class BitmapDescriptor(val bitmap: android.graphics.Bitmap?)

class RuntimeRemoteException(e: android.os.RemoteException) : RuntimeException(e)
