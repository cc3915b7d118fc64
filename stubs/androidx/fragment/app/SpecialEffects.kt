// Stand-in for AndroidX Fragment (special effects, strict mode), not served for the JVM: only the members this project calls.
package androidx.fragment.app

import android.view.View
import android.view.ViewGroup

/** Applies fragment view changes (show, hide, remove) inside [container]. */
abstract class SpecialEffectsController(val container: ViewGroup) {
    /** A change of [fragment]'s view to [finalState]. */
    class Operation(val finalState: State, val fragment: Fragment) {
        enum class State {
            REMOVED, VISIBLE, GONE, INVISIBLE;

            fun applyState(view: View, container: ViewGroup) {
                if (this == REMOVED) { (view.parent as? ViewGroup)?.removeView(view); return }
                if (view.parent == null) container.addView(view)
                view.visibility = when (this) { VISIBLE -> View.VISIBLE; GONE -> View.GONE; else -> View.INVISIBLE }
            }
        }
    }
}

class DefaultSpecialEffectsController(container: ViewGroup) : SpecialEffectsController(container) {
    /** Applies [operation]'s final state to its fragment's view. */
    fun applyContainerChanges(operation: Operation) {
        operation.fragment.view?.let { operation.finalState.applyState(it, container) }
    }
}
