package com.prinelio.core.model.local.map

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.util.map.toLatLngBounds
import com.prinelio.map.GZMMapPoint

/** A point on an indoor floor map, in map units. */
data class Point(val x: Double, val y: Double) {
    fun toGZMMapPoint() = GZMMapPoint(x, y)
}

/** A pin the user dropped on the indoor map. */
data class DroppedPin(val indoorMapPoint: Point, val floor: Int, val buildingId: String?)

/** Where a route preview leads: a place or a dropped pin. */
sealed class RoutePreviewDestination {
    data class ToPlace(val place: Place) : RoutePreviewDestination()
    data class ToPin(val pin: DroppedPin) : RoutePreviewDestination()
}

/** Where the outdoor map camera should go. */
sealed class MapPosition {
    data class LatLngZoom(val location: LatLng, val zoom: Float?) : MapPosition()

    /** Fits all [locations], keeping [padding] pixels at the edges. */
    data class Bounded(val locations: List<LatLng>, val padding: Int = 0) : MapPosition() {
        fun update(): CameraUpdate? = locations.toLatLngBounds()?.let { CameraUpdateFactory.newLatLngBounds(it, padding) }
    }
}
