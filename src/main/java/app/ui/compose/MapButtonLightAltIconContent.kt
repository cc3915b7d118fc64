/*
 * Provides a singleton composable for @Composable RowScope slots that draws the light alternate
 * marker drawable as an Icon, tinted with the theme's primary color.
 */
package app.ui.compose

import com.prinelio.core.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.prinelio.core.platform.ui.theme.ConnectTheme

object MapButtonLightAltIconContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        // The receiver goes unused; the description comes from the alternate string resource, and
        // no modifier is passed, so Icon's default size applies.
        Icon(
             painter = painterResource(id = R.drawable.ic_mapbox_marker_icon_light_alt),
             contentDescription = stringResource(id = R.string.app_description_alt),
             tint = ConnectTheme.connectColors.material.primary
            )
        }
    }
