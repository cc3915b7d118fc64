package placestab

import com.prinelio.core.ui.places.PlacesTabFragment

/** Selects inner tab [tabIndex] of the places tab once it has its search fragment. */
class PlacesTabLambda(private val fragment: PlacesTabFragment, private val tabIndex: Int, private val kind: Int) :
    () -> Unit {
    override fun invoke() {
        fragment.selectedTabIndex.value = tabIndex
    }
}
