/*
 * Checks GraphicsOffsetBlock used as a graphicsLayer block, built from a packed Offset (10, 10)
 * and a factor of 2. A red 10 dp square placed at (10, 10) inside a white box must cover pixel
 * (18, 18) after the transform and leave (22, 22) white.
 */
package app.effects

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.*
import androidx.compose.ui.unit.dp
import app.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GraphicsOffsetBlockTest {
  @Test
  fun zoomsAboutTopLeftOntoOffset() {
    val s = scene(100, 100) {
      // packedValue passes both coordinates of the offset as a single Long.
      Box(Modifier.size(100.dp).graphicsLayer(GraphicsOffsetBlock(Offset(10f, 10f).packedValue, 2f)).background(Color.White)) {
        Box(Modifier.offset(10.dp, 10.dp).size(10.dp).background(Color.Red))
      }
    }
    assertEquals(listOf(RED, Color.White.toArgb()), listOf(s.pixel(18, 18), s.pixel(22, 22)))
  }
}
