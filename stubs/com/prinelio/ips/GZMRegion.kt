// Stand-in for the maker's positioning SDK (indoor positioning), not served for the JVM: only the members this project calls.
package com.prinelio.ips

/** Where a location fix comes from: the indoor positioning system or outdoor GPS. */
enum class GZMRegion { IPS_REGION_IPS, IPS_REGION_GPS }
