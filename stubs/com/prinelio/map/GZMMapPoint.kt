// Stand-in for the maker's map SDK (indoor map renderer), not served for the JVM: only the members this project calls.
package com.prinelio.map

/** A point on an indoor floor map, in map units. */
data class GZMMapPoint(val x: Double, val y: Double)

typealias GZMPoint = GZMMapPoint

/** One floor map: the floor [floor] of building [buildingId] on site [siteId]. */
data class GZMFloorMapId(val siteId: String, val buildingId: String, val floor: Int)

/** Where the map camera looks: the floor map shown and the point at the centre. */
data class GZMCameraPosition(val mapId: GZMFloorMapId, val mapXY: GZMPoint = GZMMapPoint(0.0, 0.0))
