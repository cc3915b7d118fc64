// Stand-in for the maker's map SDK (indoor map renderer), not served for the JVM: only the members this project calls.
package com.prinelio.map

import com.prinelio.ips.GZMLocation

/** A location fix handed to the map's location layer, stamped when it was made. */
data class GZMLocationUpdate(val location: GZMLocation, val timeMillis: Long)

fun GZMLocation.toLocationUpdate() = GZMLocationUpdate(this, System.currentTimeMillis())
