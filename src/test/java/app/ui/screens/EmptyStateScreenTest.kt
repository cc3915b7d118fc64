/*
 * Expects EmptyStateScreen, 400 pixels wide, to draw a brand-purple circle whose top sits at 38 +
 * 119 = 157. The pixel 57 to the left of centre should be clear. The subtitle should be centred
 * horizontally and start 120 + 24 = 144 pixels below that top.
 */
package app.ui.screens

import com.prinelio.core.platform.ui.theme.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmptyStateScreenTest {
    @Test
    fun showsPrimaryCircleOverSubtitleAThirdDown() = themed(400, 600, { EmptyStateScreen() }) {
        val px = shot()
        val circleTop = 38 + 119
        assertEquals(brandPurple.value.toLong() ushr 32, px.argb(200, circleTop + 3))
        assertEquals(0L, px.argb(200 - 57, circleTop + 3))
        val text = nodes().getValue("Nothing to show yet").boundsInRoot
        assertEquals(circleTop + 120 + 24f, text.top, 1f)
        assertEquals(200f, text.center.x, 1f)
    }
}
