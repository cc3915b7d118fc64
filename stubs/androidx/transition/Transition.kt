// Stand-in for AndroidX Transition (transition listeners), not served for the JVM: only the members this project calls.
package androidx.transition

/** An animated change; its listeners hear its events through a [TransitionNotification]. */
open class Transition {
    interface TransitionListener {
        fun onTransitionStart(transition: Transition)
        fun onTransitionEnd(transition: Transition)
        fun onTransitionCancel(transition: Transition)
        fun onTransitionPause(transition: Transition)
        fun onTransitionResume(transition: Transition)
    }

    /** Tells one listener of one transition event (start, end, cancel, pause, resume). */
    interface TransitionNotification {
        fun notifyListener(listener: TransitionListener, transition: Transition, isReverse: Boolean)
    }
}
