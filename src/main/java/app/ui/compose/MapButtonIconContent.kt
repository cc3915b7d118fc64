/*
 * Provides a stateless singleton composable for any slot that takes a @Composable RowScope lambda,
 * drawing the marker drawable as an Icon with a localized description.
 */
package app.ui.compose

import com.prinelio.core.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.prinelio.core.platform.ui.theme.ConnectTheme

object MapButtonIconContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        // The RowScope argument is never read; the tint is the theme's secondary color, while the
        // two light marker variants use primary.
        Icon(
                painter = painterResource(id = R.drawable.ic_mapbox_marker_icon),
                contentDescription = stringResource(id = R.string.app_description),
                tint = ConnectTheme.connectColors.material.secondary
            )
        }
    }
