/*
 * Holds the state of one level-parking screen: the parking levels, the location picked and the
 * saved parked location. It reports back through a View that can be attached or cleared.
 */
package com.prinelio.core.ui.parking.level

import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.model.db.place.MapLocation
import com.prinelio.core.model.db.place.Poi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/** Level parking logic: the site's parking levels and where the user parked. */
class LevelParkingPresenter(val uiScope: CoroutineScope) {
    interface View {
        fun showParkingLocation(location: MapLocation)
        fun showLevel(index: Int)
        fun showParkingPlace(name: String, place: Poi)
    }

    var view: View? = null
    /**
     * Read from the places store once, when the presenter is built; later store changes do not
     * reach it.
     */
    var levels: List<Poi> = PlacesRepository.store.value.parkingLevels
    var selectedLocation: MapLocation? = null
    val parkedLocation = MutableStateFlow<MapLocation?>(null)

    fun saveParkingLocation(location: MapLocation) {
        parkedLocation.value = location
    }

    fun showParkingPlace(name: String, place: Poi, location: MapLocation) {
        // A place is shown only if its location equals selectedLocation, so a result for a
        // location no longer picked is dropped; with no view attached nothing happens.
        if (selectedLocation == location) view?.showParkingPlace(name, place)
    }
}
