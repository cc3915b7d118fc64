package app.ui.callbacks

import androidx.lifecycle.Lifecycle
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.ui.places.PlacesTabFragment
import com.prinelio.core.ui.places.search.PlaceSearchFragment

/**
 * Single class implementing several deferred search `() -> Unit` callbacks, selected by mode.
 *
 *  - mode 0: queues mode 1 on the places tab, then shows the places tab
 *      - fragment: NavBarFragment
 *
 *  - mode 1: marks the place search fragment and queues mode 2 on it once it reaches Lifecycle.State.CREATED
 *      - fragment: PlacesTabFragment
 *
 *  - mode 2: starts the search in the place search view model
 *      - fragment: PlaceSearchFragment
 */
class DeferredSearchAction(
    private val fragment: BaseFragment?,
    private val index: Int,
    private val nullableFlag: Boolean?,
    private val animate: Boolean,
    private val force: Boolean,
    private val mode: Int
) : () -> Unit {

    /**
     * This constructor fixes mode 2. Its parameter order differs from the primary constructor,
     * because nullableFlag comes last here.
     */
    constructor(
        fragment: PlaceSearchFragment,
        index: Int,
        animate: Boolean,
        force: Boolean,
        nullableFlag: Boolean?
    ) : this(fragment, index, nullableFlag, animate, force, 2)

    override fun invoke() {
        when (mode) {
            0 -> {
                val navBar = fragment as NavBarFragment
                val placesTab = navBar.placesTabFragment.value as PlacesTabFragment
                // All arguments are carried forward unchanged, so the final search uses the values
                // given to mode 0.
                placesTab.withSearchFragment(DeferredSearchAction(placesTab, index, nullableFlag, animate, force, 1))
                navBar.showPlacesTab()
            }

            1 -> {
                val placesTab = fragment as PlacesTabFragment
                val search = placesTab.placeSearchFragment.value as PlaceSearchFragment
                // The flag is set before waiting for CREATED, so it is already true while the
                // search step is pending.
                search.pendingExternalAction = true
                // The secondary constructor makes the queued step mode 2.
                search.runWhenAtLeast(
                    Lifecycle.State.CREATED,
                    DeferredSearchAction(search, index, animate, force, nullableFlag)
                )
            }

            else -> {
                // This branch handles mode 2 and any other unmatched value.
                val search = fragment as PlaceSearchFragment
                // A null nullableFlag is treated as false. Only an explicit true passes true.
                search.placeSearchViewModel.value.search(
                    index,
                    animate = animate,
                    force = force,
                    flag = nullableFlag == true
                )
            }
        }
    }
}
