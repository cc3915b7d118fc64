// Stand-in for the maker's positioning SDK (indoor positioning), not served for the JVM: only the members this project calls.
package com.prinelio.ips

/** One location fix: on floor [floorId] of a building, at map coordinates [x], [y]. */
data class GZMLocation(
    val source: String,
    val floorId: Int,
    val region: GZMRegion,
    val isMock: Boolean,
    val siteId: String? = null,
    val buildingId: String? = null,
    val x: Double = 0.0,
    val y: Double = 0.0,
)
