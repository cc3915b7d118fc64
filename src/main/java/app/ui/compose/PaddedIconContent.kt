/*
 * Provides a singleton composable for @Composable RowScope slots that draws the arrow-down menu
 * drawable, filling the space it is offered minus the theme padding.
 */
package app.ui.compose

import com.prinelio.core.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.prinelio.core.platform.ui.theme.ConnectTheme

object PaddedIconContent : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // The size comes from the parent rather than Icon's default, because fillMaxSize takes all
        // offered space before the padding insets it on each side.
        val iconModifier = Modifier.fillMaxSize().padding(ConnectTheme.spacings.padding)
        // With contentDescription null the icon is treated as decorative; the RowScope argument is
        // never read.
        Icon(
                painter = painterResource(R.drawable.ic_menu_arrow_down),
                contentDescription = null,
                modifier = iconModifier
                )
    }
}
