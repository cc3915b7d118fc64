// Stand-in for AndroidX ConstraintLayout (motion ViewTransition), not served for the JVM: only the members this project calls.
package androidx.constraintlayout.motion.widget

/** A view transition's tag ids: [p] is stamped with the time when it runs, [q] is cleared (-1: none). */
class ViewTransition(@JvmField var p: Int = -1, @JvmField var q: Int = -1)
