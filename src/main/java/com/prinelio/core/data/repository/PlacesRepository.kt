package com.prinelio.core.data.repository

import android.content.Context
import android.text.format.DateFormat
import com.prinelio.core.model.db.place.Building
import com.prinelio.core.model.db.place.Floor
import com.prinelio.core.model.db.place.HoursRange
import com.prinelio.core.model.db.place.Place
import com.prinelio.core.model.db.place.Poi
import com.prinelio.core.model.db.place.Site
import com.prinelio.core.model.local.parking.ParkingArea
import com.prinelio.core.model.local.place.LocationViewType
import com.prinelio.ips.GZMLocation
import kotlinx.coroutines.flow.MutableStateFlow
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlin.math.hypot

/**
 * The places of the loaded data, shared by every instance: their opening hours, the
 * categories they are listed in, the site with its buildings and floors, and its parking.
 */
class PlacesRepository(private val context: Context) {
    data class PlacesData(
        val places: List<Place> = emptyList(),
        val hours: Map<Int, List<HoursRange>> = emptyMap(),
        val categories: Map<Int, List<Int>> = emptyMap(),
        val site: Site? = null,
        val buildingFloors: Map<Building, List<Floor>> = emptyMap(),
        val parkingLevels: List<Poi> = emptyList(),
        val parkingAreas: List<ParkingArea> = emptyList(),
        val categoryNames: Map<Int, String> = emptyMap(),
    )

    /** The detail shown under a place's name; [distance] is in [distanceUnit]. */
    data class ExtendedDetail(val locationInfo: String?, val distance: Number?, val distanceUnit: String, val openStatus: String?)

    /** Turns "HH:mm" texts into the device's 12 or 24 hour form. */
    inner class TimeFormatter {
        fun format(time: String): String = runCatching {
            LocalTime.parse(time).format(DateTimeFormatter.ofPattern(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"))
        }.getOrDefault(time)
    }

    val timeFormatter = TimeFormatter()

    fun getPlace(id: Int): Place? = store.value.places.firstOrNull { it.id == id }

    fun getHours(placeId: Int): List<HoursRange> = store.value.hours[placeId].orEmpty()

    suspend fun searchPlaces(text: String): List<Place> {
        val query = text.trim()
        if (query.isEmpty()) return emptyList()
        return store.value.places.filter { it.name.contains(query, true) || it.description?.contains(query, true) == true }
    }

    suspend fun getPlacesInCategory(categoryId: Int): List<Place> =
        store.value.categories[categoryId].orEmpty().mapNotNull(::getPlace)

    /** Where the place is, how far [location] is from it on the same floor, and whether it is open now. */
    fun getExtendedDetail(place: Place, viewType: LocationViewType, location: GZMLocation?): ExtendedDetail {
        val map = place.mapLocation
        val distance = if (map != null && location != null && location.buildingId == map.buildingId && location.floorId == map.floor) {
            hypot(location.x - map.x, location.y - map.y)
        } else null
        val info = map?.let { if (viewType == LocationViewType.PARKING) "Level ${it.floor}" else "Floor ${it.floor}" }
        val now = LocalTime.now()
        val openStatus = getHours(place.id).takeIf { it.isNotEmpty() }?.let { ranges ->
            val open = ranges.any { r -> runCatching { now >= LocalTime.parse(r.open) && now < LocalTime.parse(r.close) }.getOrDefault(false) }
            if (open) "Open" else "Closed"
        }
        return ExtendedDetail(info, distance, "m", openStatus)
    }

    companion object {
        /** The loaded data; a data load replaces it. */
        val store = MutableStateFlow(PlacesData())
    }
}
