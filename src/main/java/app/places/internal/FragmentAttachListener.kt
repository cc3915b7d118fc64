/*
 * Responds to fragments being attached to a fragment manager, casting target to the type that
 * caseIndex expects. Case 0 replaces the map fragment tracked by a PlaceSearchFragment, and any
 * other index recomputes the navigation flag of a MainActivity.
 */
package app.places.internal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.places.map.MapBaseFragment
import com.prinelio.core.ui.places.search.PlaceSearchFragment

// Attach listener shared by several screens; caseIndex selects which body runs.
class FragmentAttachListener(val target: Any, val caseIndex: Int) : FragmentOnAttachListener {
    override fun onAttachFragment(fm: FragmentManager, fragment: Fragment) {
        when (caseIndex) {
            0 -> {
                // Only a map fragment changes the tracked map, so other fragments attaching here
                // have no effect.
                if (fragment !is MapBaseFragment) return
                val searchFragment = target as PlaceSearchFragment
                searchFragment.mapLoaded = false
                // The old map is hidden before its reference is replaced below, because after that
                // it can no longer be reached from here.
                searchFragment.mapFragment?.onHidden()
                val mapFragment = fragment
                if (searchFragment.isMapShown) mapFragment.onShown()
                searchFragment.mapFragment = mapFragment
            }
            else -> {
                val mainActivity = target as MainActivity
                // Reads the flag, recomputes it and retries compareAndSet until no other write
                // lands between the read and the set.
                do {
                    val stateFlow = mainActivity.showNavigation
                    val currentValue = stateFlow.value
                    // Navigation is shown when there is no current fragment or the fragment asks for it
                    val shouldShowNavigation = mainActivity.currentFragment()?.showsNavigation() ?: true
                    if (stateFlow.compareAndSet(currentValue, shouldShowNavigation)) break
                } while (true)
            }
        }
    }
}
