package com.prinelio.core.util.map

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/** The smallest bounds holding every location; null for an empty list. */
fun List<LatLng>.toLatLngBounds(): LatLngBounds? {
    if (isEmpty()) return null
    return LatLngBounds(
        LatLng(minOf { it.latitude }, minOf { it.longitude }),
        LatLng(maxOf { it.latitude }, maxOf { it.longitude }),
    )
}
