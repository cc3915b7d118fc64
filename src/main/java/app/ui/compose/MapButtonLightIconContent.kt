/*
 * Provides a singleton composable for @Composable RowScope slots that draws the light marker
 * drawable as an Icon, tinted with the theme's primary color.
 */
package app.ui.compose

import com.prinelio.core.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.prinelio.core.platform.ui.theme.ConnectTheme

object MapButtonLightIconContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        // The RowScope argument is not read; the description comes from its own string resource,
        // unlike the other marker variants, and Icon's default size applies.
        Icon(
             painter = painterResource(id = R.drawable.ic_mapbox_marker_icon_light),
             contentDescription = stringResource(id = R.string.drawable_id_desc_light),
             tint = ConnectTheme.connectColors.material.primary
            )
        }
    }
