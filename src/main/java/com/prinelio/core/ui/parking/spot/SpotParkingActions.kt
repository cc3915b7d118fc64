package com.prinelio.core.ui.parking.spot

import com.prinelio.core.model.db.place.MapLocation
import com.prinelio.core.model.local.map.Point
import com.prinelio.core.model.local.parking.ParkingArea
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Coroutine body: shows the indoor map at [location], focused on [point]. */
class ShowIndoorMapAction(
    private val location: MapLocation,
    private val viewModel: SpotParkingViewModel,
    private val point: Point,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.showIndoorMap(location, point)
}

/** Coroutine body: opens [area], the one at [index]. */
class SelectSpotAction(
    private val area: ParkingArea,
    private val viewModel: SpotParkingViewModel,
    private val index: Int,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.selectArea(area, index)
}
