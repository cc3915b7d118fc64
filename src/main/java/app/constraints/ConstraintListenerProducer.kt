/*
 * Turns a constraint tracker into a Boolean channel producer by adding a listener for the
 * channel's lifetime. Under the tracker's lock, the first listener reads the system state and
 * starts tracking, and each newly added listener gets the current state at once. awaitClose then
 * suspends until the channel closes and removes the listener.
 */
package app.constraints

import androidx.work.Logger
import androidx.work.impl.constraints.controllers.BaseConstraintController
import androidx.work.impl.constraints.trackers.ConstraintTrackerKt
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun <T> ProducerScope<Boolean>.constraintListenerProducer(tracker: BaseConstraintController<T>) {
  val listener = ConstraintTrackListener(tracker, this)

  // Add listener to the tracker right away.
  val constraintTracker = tracker.tracker
  synchronized(constraintTracker.lock) {
    // If add returns false, the listener was not added, so no state is delivered and tracking is
    // not started again.
    if (constraintTracker.listeners.add(listener)) {
      // The first listener reads the initial state and starts tracking.
      if (constraintTracker.listeners.size == 1) {
        constraintTracker.currentState = constraintTracker.readSystemState()
        Logger.get().debug(
          ConstraintTrackerKt.TAG,
          constraintTracker.javaClass.simpleName + ": initial state = " + constraintTracker.currentState,
        )
        constraintTracker.startTracking()
      }
      listener.onConstraintChanged(constraintTracker.currentState)
    }
  }

  awaitClose { tracker.tracker.removeListener(listener) }
}
