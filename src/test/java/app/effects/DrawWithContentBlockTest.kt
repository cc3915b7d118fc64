package app.effects

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.*
import androidx.compose.ui.unit.dp
import app.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawWithContentBlockTest {
  @Test
  fun tintsDrawnContentUpToFraction() {
    val s = scene(100, 60) { Box(Modifier.size(100.dp, 40.dp).drawWithContent(DrawWithContentBlock(0.5f, 0, Color.Red.value)).background(Color.White)) }
    assertEquals(listOf(RED, Color.White.toArgb()), listOf(s.pixel(25, 20), s.pixel(75, 20)))
  }
}
