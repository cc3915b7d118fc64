// Stand-in for AndroidX WorkManager (constraint tracker), not served for the JVM: only the members this project calls.
package androidx.work.impl.constraints.trackers

import androidx.work.impl.constraints.ConstraintListener

/** Tracks one device state [e] for its listeners [d], guarded by [c]; [a] reads it, [c] starts tracking. */
abstract class ConstraintTracker<T> {
    @JvmField val c = Any()
    @JvmField val d = LinkedHashSet<ConstraintListener<T>>()
    @Suppress("UNCHECKED_CAST")
    @JvmField var e: T = null as T

    abstract fun a(): T
    /** Starts tracking. */
    abstract fun c()
    abstract fun stopTracking()

    fun removeListener(listener: ConstraintListener<T>) = synchronized(c) {
        if (d.remove(listener) && d.isEmpty()) stopTracking()
    }
}

object ConstraintTrackerKt {
    @JvmField val a = "WM-ConstraintTracker"
}
