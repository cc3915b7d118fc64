// Stand-in for AndroidX WorkManager (constraint controller), not served for the JVM: only the members this project calls.
package androidx.work.impl.constraints.controllers

import androidx.work.impl.constraints.trackers.ConstraintTracker

/** Decides from [tracker]'s state whether work is held back. */
abstract class BaseConstraintController<T>(@JvmField val tracker: ConstraintTracker<T>) {
    abstract fun isConstrained(value: T): Boolean
}
