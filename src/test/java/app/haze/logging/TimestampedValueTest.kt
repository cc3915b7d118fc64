/*
 * Checks that TimestampedValue keeps its value and records the wall-clock milliseconds at which it
 * was created.
 */
package app.haze.logging

import org.junit.Assert.*
import org.junit.Test

class TimestampedValueTest {
    @Test
    fun pairsValueWithCreationTime() {
        val before = System.currentTimeMillis()
        val stamped = TimestampedValue("v")
        assertEquals("v", stamped.value)
        // The stamp must lie between the time read before construction and the time read after it.
        assertTrue(stamped.timestamp in before..System.currentTimeMillis())
    }
}
