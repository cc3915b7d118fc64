package places

import com.prinelio.core.ui.places.detail.LocationDetailVMHelper

/** Dismisses the detail sheet of place [placeId]: its panel data is cleared. */
class PlaceIdAction(private val helper: LocationDetailVMHelper, private val placeId: Int, private val kind: Int) : () -> Unit {
    override fun invoke() {
        helper.panelData.value = null
    }
}
