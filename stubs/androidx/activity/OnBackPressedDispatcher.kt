// Stand-in for AndroidX Activity (back dispatch), not served for the JVM: only the members this project calls.
package androidx.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Handles a back press; runs only while [isEnabled]. */
abstract class OnBackPressedCallback(enabled: Boolean) {
    var isEnabled = enabled
    internal var dispatcher: OnBackPressedDispatcher? = null
    abstract fun handleOnBackPressed()
    fun remove() { dispatcher?.callbacks?.remove(this); dispatcher = null }
}

/** Gives a back press to the last added enabled callback, or to [fallback] when there is none. */
class OnBackPressedDispatcher(private val fallback: Runnable? = null) {
    internal val callbacks = ArrayDeque<OnBackPressedCallback>()

    fun addCallback(callback: OnBackPressedCallback) { callbacks.addLast(callback); callback.dispatcher = this }

    /** Adds [callback] while [owner] is at least started; removes it when the owner is destroyed. */
    fun addCallback(owner: LifecycleOwner, callback: OnBackPressedCallback) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> addCallback(callback)
                Lifecycle.Event.ON_STOP -> callback.remove()
                else -> {}
            }
        })
    }

    /** Lets the platform's back gesture (API 33+) reach this dispatcher. */
    fun setOnBackInvokedDispatcher(invoker: android.window.OnBackInvokedDispatcher) =
        invoker.registerOnBackInvokedCallback(android.window.OnBackInvokedDispatcher.PRIORITY_DEFAULT) { onBackPressed() }

    fun onBackPressed() {
        callbacks.lastOrNull { it.isEnabled }?.handleOnBackPressed() ?: fallback?.run()
    }
}
