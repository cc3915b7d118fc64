/*
 * Applies assertMarker to both light map-button icons. Each is expected to tint with the primary
 * colour and to carry its own content description.
 */
package app.ui.compose

import androidx.compose.material3.ColorScheme
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapButtonLightIconContentTest {
    @Test
    fun showsPrimaryTintedMarker() = assertMarker(ColorScheme::primary, "Map marker, light") { MapButtonLightIconContent(this) }

    @Test
    fun showsPrimaryTintedAlternateMarker() = assertMarker(ColorScheme::primary, "Map marker, alternate") { MapButtonLightAltIconContent(this) }
}
