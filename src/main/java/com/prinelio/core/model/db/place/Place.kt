package com.prinelio.core.model.db.place

import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.model.remote.cm.place.detail.ParkingType
import app.map.LocationFunctions
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Where a place is on the indoor map. */
@Serializable
data class MapLocation(val siteId: String, val buildingId: String, val floor: Int, val x: Double, val y: Double)

@Serializable
open class Place(
    val id: Int,
    val name: String,
    val description: String? = null,
    val imageUrl: String? = null,
    val mapLocation: MapLocation? = null,
    /** The place's links, each a button of its detail panel. */
    val actions: List<ActionLink> = emptyList(),
    /** The phone number, website and public-transit website its detail panel's call, site and transit-site buttons open. */
    val phone: String? = null,
    val website: String? = null,
    val transitWebsite: String? = null,
) {
    override fun equals(other: Any?) = other is Place && other.javaClass == javaClass && other.id == id
    override fun hashCode() = id
}

/** A point of interest inside a site. */
class Poi(
    id: Int,
    name: String,
    val displayName: String = name,
    description: String? = null,
    imageUrl: String? = null,
    mapLocation: MapLocation? = null,
    val disclaimer: String? = null,
) : Place(id, name, description, imageUrl, mapLocation)

@Serializable
data class Site(val id: Int, val name: String, val parkingType: ParkingType = ParkingType.NONE)

@Serializable
data class Building(val mapBuildingId: String, val name: String)

@Serializable
data class Floor(val mapFloorId: String, val name: String, val level: Int)

/** Opening hours of one day, as "HH:mm" texts; the data file writes them as one "open-close" text. */
@Serializable(with = HoursRangeSerializer::class)
data class HoursRange(val open: String, val close: String)

/** Reads a [HoursRange] from its "open-close" text, split and paired by [LocationFunctions], and writes it back. */
object HoursRangeSerializer : KSerializer<HoursRange> {
    override val descriptor = PrimitiveSerialDescriptor("HoursRange", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder) = LocationFunctions(22)(LocationFunctions(21)(decoder.decodeString())) as HoursRange
    override fun serialize(encoder: Encoder, value: HoursRange) = encoder.encodeString(LocationFunctions(23)(value) as String)
}
