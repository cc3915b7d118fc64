package app.ui.callbacks

import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import app.ui.search.DepartmentSearchRoutine
import com.prinelio.core.model.local.navigation.SelfGuidedStep
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.nav.IndoorNavFragment
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.ui.places.PlacesTabFragment
import com.prinelio.core.ui.places.search.PlaceSearchFragment
import kotlinx.coroutines.launch

/**
 * Single class implementing several deferred `() -> Unit` callbacks, selected by mode.
 *
 *  - mode 0: queues mode 1 on the places tab, then shows the places tab
 *      - target: NavBarFragment
 *      - payload: department id String
 *
 *  - mode 1: marks the place search fragment and queues mode 2 on it once it reaches Lifecycle.State.CREATED
 *      - target: PlacesTabFragment
 *      - payload: department id String
 *
 *  - mode 2: launches the department search in the view model scope
 *      - target: PlaceSearchFragment
 *      - payload: department id String
 *
 *  - mode 3: runs the target when enabled, otherwise calls the focus requester
 *      - target: () -> Unit
 *      - payload: FocusRequester
 *
 *  - mode 4: passes the index of the last step to the view model
 *      - target: IndoorNavFragment
 *      - payload: List<SelfGuidedStep>
 */
class DeferredNavAction private constructor(
    private val mode: Int,
    private val target: Any?,
    private val payload: Any?,
    private val enabled: Boolean
) : () -> Unit {
    /**
     * Only modes 0, 1 and 2 fit this fragment and String payload. Mode 3 would cast the fragment
     * to a function, and any other value reaches the IndoorNavFragment cast.
     */
    constructor(
        fragment: BaseFragment,
        departmentId: String,
        enabled: Boolean,
        mode: Int
    ) : this(mode, fragment, departmentId, enabled)

    constructor(
        fragment: IndoorNavFragment,
        enabled: Boolean,
        steps: List<SelfGuidedStep>
    ) : this(4, fragment, steps, enabled)

    constructor(
        enabled: Boolean,
        onEnabled: () -> Unit,
        focusRequester: FocusRequester
    ) : this(3, onEnabled, focusRequester, enabled)

    override fun invoke() {
        when (mode) {
            0 -> {
                val navBar = target as NavBarFragment
                val placesTab = navBar.placesTabFragment.value as PlacesTabFragment
                // The follow-up step is queued before showPlacesTab() is called, so it is already
                // registered when the tab is shown.
                placesTab.withSearchFragment(DeferredNavAction(placesTab, payload as String, enabled, 1))
                navBar.showPlacesTab()
            }

            1 -> {
                val placesTab = target as PlacesTabFragment
                val search = placesTab.placeSearchFragment.value as PlaceSearchFragment
                // The flag is set before waiting for CREATED, so it is already true while the mode
                // 2 step is pending.
                search.pendingExternalAction = true
                search.runWhenAtLeast(
                    Lifecycle.State.CREATED,
                    DeferredNavAction(search, payload as String, enabled, 2)
                )
            }

            2 -> {
                val search = target as PlaceSearchFragment
                val viewModel = search.placeSearchViewModel.value
                // The routine runs in viewModelScope, so it is cancelled when the view model is
                // cleared, not when the fragment's view goes away.
                viewModel.viewModelScope.launch(
                    block = DepartmentSearchRoutine(viewModel, payload as String, enabled)
                )
            }

            3 -> {
                // The payload is read only when disabled. When enabled, the focus requester is
                // never touched.
                if (enabled) {
                    (target as () -> Unit).invoke()
                } else {
                    (payload as FocusRequester).requestFocus()
                }
            }

            else -> {
                // This branch covers mode 4 and every other unmatched value. Any target that is
                // not an IndoorNavFragment fails this cast.
                val fragment = target as IndoorNavFragment
                // An empty step list, or a last step without stepInfo, passes a null index.
                fragment.viewModel.value.selectStep(
                    (payload as List<SelfGuidedStep>).lastOrNull()?.stepInfo?.index,
                    enabled
                )
            }
        }
    }
}
