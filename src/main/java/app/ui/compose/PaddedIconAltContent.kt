/*
 * Provides a singleton composable for @Composable RowScope slots that draws the alternate
 * arrow-down menu drawable, filling the space it is offered minus the theme padding.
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

object PaddedIconAltContent : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // Fills the offered size and then insets by the theme padding, so the icon scales into
        // what remains; no tint is given, so Icon's default tint applies.
        val iconModifier = Modifier.fillMaxSize().padding(ConnectTheme.spacings.padding)
        // A null description marks the icon as decorative, so accessibility services do not
        // announce it.
        Icon(
                painter = painterResource(R.drawable.ic_menu_arrow_down_alt),
                contentDescription = null,
                modifier = iconModifier
                )
    }
}
