/*
 * Models what the location screens show: a place's details or a dropped pin, its action buttons,
 * travel distance, recent places and saved-location summaries. A PlaceData only lists its buttons,
 * and whether it can be navigated to is read from that list rather than stored separately.
 */
package com.prinelio.core.model.local.place

import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.model.local.map.DroppedPin
import com.prinelio.core.model.store.SavedLocation
import java.time.ZonedDateTime
import kotlinx.serialization.Serializable

enum class LocationViewType { PARKING, DEFAULT }

object PlaceTravel {
    data class Distance(val unit: String, val value: Double)
}

sealed class LocationButton {
    data class Action(val actionLink: ActionLink) : LocationButton()
    data class IndoorMap(val mapSiteId: String) : LocationButton()
    /** Starts navigation to the place. */
    object Directions : LocationButton()
}

sealed class LocationDetail {
    data class PlaceData(
        val isParking: Boolean,
        val placeId: Int,
        val name: String,
        val description: String?,
        val locationInfo: String?,
        val extraSummaryInfo: String?,
        val distance: PlaceTravel.Distance?,
        val openStatus: String?,
        val hoursInfo: List<String>,
        val lastUpdatedDate: ZonedDateTime?,
        val waitTimeMins: Int?,
        val buttons: List<LocationButton>,
        val isFavorite: Boolean,
        val disclaimerBlock: String?,
    ) : LocationDetail() {
        /**
         * True only when the Directions object is among the buttons; for a list holding only
         * IndoorMap and Action entries it is false.
         */
        val isNavigable: Boolean get() = LocationButton.Directions in buttons
    }

    data class PinData(val pin: DroppedPin) : LocationDetail()
}

data class RecentPlace(val name: String, val placeId: Int, val subtitle: String, val isSaved: Boolean)

/**
 * Serializable together with the saved location it summarizes; color may be null.
 */
@Serializable
data class SavedLocationSummary(
    val savedLocation: SavedLocation,
    val name: String,
    val address: String,
    val color: Long?,
    val hasBeenShared: Boolean,
)
