/*
 * A serializable parking area: a deck of several spots or a lot that is a single place, tagged
 * "deck" or "lot" when encoded.
 */
package com.prinelio.core.model.local.parking

import com.prinelio.core.model.db.place.Place
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ParkingArea {
    @Serializable @SerialName("deck")
    data class Deck(val spots: List<Place>) : ParkingArea()
    @Serializable @SerialName("lot")
    data class Lot(val place: Place) : ParkingArea()
}
