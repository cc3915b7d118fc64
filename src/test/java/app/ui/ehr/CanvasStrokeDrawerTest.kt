/*
 * Draws CanvasStrokeDrawer with 4 and red on a 40 by 30 canvas. Five characters should fill the
 * centre pixel, while four should leave the centre clear and paint only a ring, which the test
 * samples at x = 33.
 */
package app.ui.ehr

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CanvasStrokeDrawerTest {
    private fun draw(text: String) = scene(40, 30) { Canvas(Modifier.size(40.dp, 30.dp), onDraw = CanvasStrokeDrawer(text, 4, Color.Red)) }

    @Test
    fun longerTextFillsTheDotElseRing() {
        assertEquals(RED, draw("12345").pixel(20, 15))
        assertEquals(listOf(0, RED), draw("1234").run { listOf(pixel(20, 15), pixel(33, 15)) })
    }
}
