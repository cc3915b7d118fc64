/*
 * Checks that HazeParamChangeMessage formats a float change by kind: kind 0 prints noiseFactor
 * raw, and kind 1 prints blurRadius with a .dp suffix.
 */
package app.haze.logging

import dev.chrisbanes.haze.*
import org.junit.Assert.*
import org.junit.Test

class HazeParamChangeMessageTest {
    @Test
    fun noiseIsRawAndRadiusIsDp() {
        val node = HazeEffectNode().apply { noiseFactor = 0.15f; blurRadiusValue = 8f }
        assertEquals("noiseFactor changed. Current: 0.15. New: 0.3", HazeParamChangeMessage(node, 0.3f, 0).invoke())
        // A blurRadiusValue of 8f prints as 8.0.dp, and the new 20f prints as 20.0.dp.
        assertEquals("blurRadius changed. Current: 8.0.dp. New: 20.0.dp", HazeParamChangeMessage(node, 20f, 1).invoke())
    }
}
