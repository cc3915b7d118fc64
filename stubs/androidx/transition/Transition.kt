// Stand-in for AndroidX Transition (transition listeners), not served for the JVM: only the members this project calls.
package androidx.transition

/** Tells one listener of one transition event (start, end, cancel, pause, resume). */
interface j_2 {
    fun b(listener: Transition.TransitionListener, transition: Transition, isReverse: Boolean)
}

/** An animated change; its listeners hear its events through a [j_2]. */
open class Transition {
    /** Events: c start, e end, f cancel, a pause, g resume. */
    interface TransitionListener {
        fun c(transition: Transition)
        fun e(transition: Transition)
        fun f(transition: Transition)
        fun a()
        fun g()
    }
}
