/*
 * Opens a nav bar tab for the given tabIndex, using one of three ways picked by kind. Kind 0
 * selects the providers tab and the matching URL. Other kinds show the places tab, and kinds other
 * than 1 first wait until the places tab is STARTED, adding its search fragment if needed.
 */
package app.ui.callbacks

import androidx.lifecycle.Lifecycle
import com.prinelio.core.ui.navbar.NavBarFragment
import placestab.PlacesTabLambda

class NavBarTabAction(
    @JvmField val fragment: NavBarFragment,
    @JvmField val tabIndex: Int,
    @JvmField val kind: Int
) : () -> Unit {
    override fun invoke(): Unit = when (kind) {
        0 -> {
            fragment.providersTabFragment.value.selectedTabIndex.value = tabIndex
            val selectedTabUrl = fragment.navBarViewModel.value.selectedTabUrl
            // This retries until compareAndSet succeeds, so the new URL replaces whatever value is
            // current.
            do {
                val current = selectedTabUrl.value
            } while (!selectedTabUrl.compareAndSet(current, "gozio://open/doctors"))
        }
        1 -> {
            val placesTabFragment = fragment.placesTabFragment.value
            placesTabFragment.withSearchFragment(PlacesTabLambda(placesTabFragment, tabIndex, 1))
            fragment.showPlacesTab()
        }
        else -> {
            val placesTabFragment = fragment.placesTabFragment.value
            // Kind 9 adds the search fragment if it is missing before it runs the lambda.
            placesTabFragment.runWhenAtLeast(Lifecycle.State.STARTED,
                    ActionDispatcher2(9, placesTabFragment, PlacesTabLambda(placesTabFragment, tabIndex, 0)))
            fragment.showPlacesTab()
        }
    }
}
