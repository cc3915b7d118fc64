/*
 * Reloads the detail panel that a helper shows, keyed by the shown place's id, parking flag and
 * last update date.
 */
package app.location

import com.prinelio.core.model.local.place.LocationDetail
import com.prinelio.core.ui.places.detail.LocationDetailVMHelper
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that loads the detail panel of [helper]'s shown place again. */
class LocationDetailRefreshJob(private val helper: LocationDetailVMHelper, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When there is no panel, or its data is not place data, the job ends without loading
        // anything.
        val data = helper.panelData.value?.placeData as? LocationDetail.PlaceData ?: return
        LocationDetailLoader(helper, data.placeId, data.isParking, data.lastUpdatedDate)(scope)
    }
}
