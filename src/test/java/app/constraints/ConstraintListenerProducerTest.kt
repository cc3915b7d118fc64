/*
 * Checks that constraintListenerProducer, run inside a callbackFlow for a controller, first emits
 * the constrained state it reads from the tracker. It also checks that the tracker has no
 * listeners left after first() stops collecting.
 */
package app.constraints

import androidx.work.impl.constraints.controllers.BaseConstraintController
import androidx.work.impl.constraints.trackers.ConstraintTracker
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConstraintListenerProducerTest {
  @Test
  fun sendsInitialStateThenUnregisters() {
    val tracker = object : ConstraintTracker<Int>() { override fun readSystemState() = 10 }
    val low = object : BaseConstraintController<Int>(tracker) { override fun isConstrained(value: Int) = value < 15 }
    // The tracker reads 10, and 10 < 15, so the first value is true.
    assertEquals(true, runBlocking { callbackFlow { constraintListenerProducer(low) }.first() })
    assertEquals(0, tracker.listeners.size)
  }
}
