// Stand-in for AndroidX WorkManager (constraint tracker), not served for the JVM: only the members this project calls.
package androidx.work.impl.constraints.trackers

import androidx.work.impl.constraints.ConstraintListener

/** Tracks one device state [currentState] for its [listeners], guarded by [lock]; [readSystemState] reads it. */
abstract class ConstraintTracker<T> {
    @JvmField val lock = Any()
    @JvmField val listeners = LinkedHashSet<ConstraintListener<T>>()
    @Suppress("UNCHECKED_CAST")
    @JvmField var currentState: T = null as T

    abstract fun readSystemState(): T
    /** Starts watching the state; nothing to watch unless a tracker says so. */
    open fun startTracking() {}
    open fun stopTracking() {}

    fun removeListener(listener: ConstraintListener<T>) = synchronized(lock) {
        if (listeners.remove(listener) && listeners.isEmpty()) stopTracking()
    }
}

object ConstraintTrackerKt {
    @JvmField val TAG = "WM-ConstraintTracker"
}
