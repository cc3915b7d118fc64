package com.prinelio.core.ui.debug.location

import androidx.lifecycle.ViewModel
import app.dispatch2.DispatchingAction
import com.prinelio.core.data.repository.LocationRepository
import com.prinelio.core.model.local.map.Point
import com.prinelio.map.GZMLocationUpdate
import kotlinx.coroutines.flow.MutableStateFlow

/** Mock indoor location: the tester picks an x/y point on the floor of [config], which [locationRepository] then gives. */
class MockLocationViewModel(private val locationRepository: LocationRepository, val config: XYPickerConfig) : ViewModel() {
    /** Where the indoor XY picker works, and the point it starts from. */
    data class XYPickerConfig(val siteId: String, val buildingId: String, val floor: Int, val defaultPoint: Point)

    val pickedPoint = MutableStateFlow<Point?>(null)
    val isMocking = MutableStateFlow(false)

    /** Turns mocking on with the picked point, now the device's location, or off when none is picked. */
    fun applyMockLocation() {
        val point = pickedPoint.value
        isMocking.value = point != null
        if (point != null) locationRepository.currentLocation.value = (DispatchingAction(19, config, point)() as GZMLocationUpdate).location
    }
}
