// Stand-in for AndroidX ConstraintLayout (motion ViewTransition), not served for the JVM: only the members this project calls.
package androidx.constraintlayout.motion.widget

/** A view transition's tag ids: [mSetsTag] is stamped with the time when it runs, [mClearsTag] is cleared (-1: none). */
class ViewTransition(@JvmField var mSetsTag: Int = -1, @JvmField var mClearsTag: Int = -1)
