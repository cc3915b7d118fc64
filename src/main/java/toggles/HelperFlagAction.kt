package toggles

import com.prinelio.core.ui.places.detail.LocationDetailVMHelper

/** Removes the place shown by [helper] from the favorites; the panel shows it at once. */
class HelperFlagAction(private val kind: Int, private val helper: LocationDetailVMHelper, private val isParking: Boolean) :
    () -> Unit {
    override fun invoke() {
        helper.setFavorite(null, false, isParking)
    }
}
