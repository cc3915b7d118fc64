package com.prinelio.core.model.local.parking

import com.prinelio.core.model.db.place.Place

sealed class ParkingArea {
    data class Deck(val spots: List<Place>) : ParkingArea()
    data class Lot(val place: Place) : ParkingArea()
}
