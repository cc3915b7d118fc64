/*
 * Checks that ZIndexLogMessage reads the node's zIndex when invoke() runs rather than when the
 * message is built.
 */
package app.haze.logging

import dev.chrisbanes.haze.*
import org.junit.Assert.*
import org.junit.Test

class ZIndexLogMessageTest {
    @Test
    fun readsTheNodeZIndexWhenInvoked() {
        val node = HazeSourceNode()
        val message = ZIndexLogMessage(null, node, 3.5f)
        // zIndex is set after construction, yet the text shows 1.5, while the compound 3.5 is the
        // value passed in.
        node.zIndex = 1.5f
        assertEquals("updateCompoundZIndex(). Upstream=null, zIndex=1.5. Resulting compound=3.5", message.invoke())
    }
}
