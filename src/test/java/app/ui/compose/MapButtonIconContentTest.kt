/*
 * Holds two shared icon-slot checks and applies the first to MapButtonIconContent. assertMarker
 * renders a slot in the theme, then expects the pixel at (12, 12) to match the colour the tint
 * picks from the theme's Material scheme, and the only content description to be the given text.
 * assertFillsSlotInset expects an 80-pixel slot to be transparent near its left edge but drawn at
 * its centre.
 */
package app.ui.compose

import androidx.compose.foundation.layout.*
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.*
import androidx.compose.ui.semantics.SemanticsProperties.ContentDescription
import androidx.compose.ui.semantics.getOrNull
import app.*
import com.prinelio.core.platform.ui.theme.ConnectTheme
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

internal fun assertMarker(tint: (ColorScheme) -> Color, description: String, slot: @Composable RowScope.() -> Unit) {
    // Filled in from inside the composition, because the theme's colours can only be read there.
    var expected = Color.Unspecified
    val s = scene(48, 48) { ConnectTheme { expected = tint(ConnectTheme.connectColors.material); Row { slot() } } }
    assertEquals(expected.toArgb(), s.pixel(12, 12))
    assertEquals(listOf(description), s.nodes().flatMap { it.config.getOrNull(ContentDescription).orEmpty() })
}

internal fun assertFillsSlotInset(slot: @Composable RowScope.() -> Unit) {
    val s = scene(80, 80) { ConnectTheme { Row { slot() } } }
    // The top byte is alpha, so zero at x = 8 means the padding left that column clear.
    assertEquals(0, s.pixel(8, 40) ushr 24)
    assertNotEquals(0, s.pixel(40, 40) ushr 24)
}

@RunWith(RobolectricTestRunner::class)
class MapButtonIconContentTest {
    @Test
    fun showsSecondaryTintedMarker() = assertMarker(ColorScheme::secondary, "Map marker") { MapButtonIconContent(this) }
}
