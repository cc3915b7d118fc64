// Stand-in for AndroidX Fragment (fragment activity), not served for the JVM: only the members this project calls.
package androidx.fragment.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle

/** An activity whose [supportFragmentManager] moves its fragments with the activity's lifecycle. */
open class FragmentActivity : ComponentActivity() {
    val supportFragmentManager = FragmentManager(this, null)

    init { onBackPressedDispatcher.addCallback(supportFragmentManager.backCallback) }

    override fun moveLifecycle(event: Lifecycle.Event) {
        if (event.targetState < lifecycle.currentState) supportFragmentManager.dispatch(event.targetState)
        super.moveLifecycle(event)
        if (event.targetState > Lifecycle.State.CREATED || event == Lifecycle.Event.ON_CREATE) supportFragmentManager.dispatch(lifecycle.currentState)
    }
}
