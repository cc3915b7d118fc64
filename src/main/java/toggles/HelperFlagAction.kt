package toggles

import com.prinelio.core.model.local.place.LocationDetail
import com.prinelio.core.ui.places.detail.LocationDetailVMHelper

/** Removes the place shown by [helper] from the favorites. */
class HelperFlagAction(private val kind: Int, private val helper: LocationDetailVMHelper, private val isParking: Boolean) :
    () -> Unit {
    override fun invoke() {
        val data = helper.panelData.value?.placeData as? LocationDetail.PlaceData ?: return
        helper.favoritesRepository.get().setFavorite(data.placeId, false)
    }
}
