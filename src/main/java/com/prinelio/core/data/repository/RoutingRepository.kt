package com.prinelio.core.data.repository

import com.prinelio.core.model.db.place.MapLocation
import com.prinelio.ips.GZMLocation
import com.prinelio.map.GZMMapPoint
import kotlin.math.hypot

/** Whether a route can be made from the device's location, and how long it is. */
class RoutingRepository {
    /** Distances on one indoor map. */
    class RoutingEngine {
        /** Distance in map units and walking time in seconds; both -1.0 when unknown. */
        fun getDistance(from: GZMMapPoint, to: GZMMapPoint): DoubleArray {
            val distance = hypot(to.x - from.x, to.y - from.y)
            return if (distance.isFinite()) doubleArrayOf(distance, distance / WALKING_SPEED) else doubleArrayOf(-1.0, -1.0)
        }
    }

    val routingEngine = RoutingEngine()

    /** A route exists when the location is in the destination's site and building. */
    fun isRouteAvailable(from: GZMLocation, to: MapLocation): Boolean =
        from.siteId == to.siteId && (from.buildingId == null || from.buildingId == to.buildingId)

    private companion object { const val WALKING_SPEED = 1.4 }
}
