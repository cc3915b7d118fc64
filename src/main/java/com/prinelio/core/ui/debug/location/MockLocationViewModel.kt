package com.prinelio.core.ui.debug.location

import androidx.lifecycle.ViewModel
import com.prinelio.core.model.local.map.Point
import kotlinx.coroutines.flow.MutableStateFlow

/** Mock indoor location: the tester picks an x/y point on a floor of a site. */
class MockLocationViewModel : ViewModel() {
    /** Where the indoor XY picker works, and the point it starts from. */
    data class XYPickerConfig(val siteId: String, val buildingId: String, val floor: Int, val defaultPoint: Point)

    val pickedPoint = MutableStateFlow<Point?>(null)
    val isMocking = MutableStateFlow(false)

    /** Turns mocking on with the picked point, or off when none is picked. */
    fun applyMockLocation() {
        isMocking.value = pickedPoint.value != null
    }
}
