// Stand-in for the maker's positioning SDK (indoor positioning), not served for the JVM: only the members this project calls.
package com.prinelio.ips.service

import android.location.Location
import com.prinelio.ips.GZMLocation
import com.prinelio.ips.GZMRegion
import kotlinx.coroutines.flow.MutableStateFlow

/** Turns platform location fixes into [GZMLocation]s and keeps the latest one. */
class GZMLocationService {
    private val locations = lazy { MutableStateFlow<GZMLocation?>(null) }

    companion object {
        /** The service's lazily made flow of the latest location. */
        @JvmStatic
        fun lazyValue(service: GZMLocationService): MutableStateFlow<GZMLocation?> = service.locations.value

        /** An outdoor fix: x is the longitude and y the latitude. */
        @JvmStatic
        fun onLocationChanged(service: GZMLocationService, location: Location): GZMLocation =
            GZMLocation(location.provider ?: "gps", 0, GZMRegion.IPS_REGION_GPS, location.isMock,
                x = location.longitude, y = location.latitude).also { lazyValue(service).value = it }
    }
}
