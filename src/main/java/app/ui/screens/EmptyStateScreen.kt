/*
 * Shows a full-screen placeholder: the launcher foreground icon on a circle filled with the
 * theme's primary colour, with a centred subtitle below it. The group sits a third of the way
 * between the centre and the top, inside a 38 dp margin.
 */
package app.ui.screens

import com.prinelio.core.R
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.prinelio.core.platform.ui.theme.ConnectTheme

/**
 * Being an object with an invoke operator, it is called as EmptyStateScreen() without creating an
 * instance.
 */
object EmptyStateScreen {
    @Composable
    operator fun invoke() = Box(
        modifier = Modifier.padding(38.dp),
        // Slightly above the vertical center
        contentAlignment = BiasAlignment(0f, -0.33f)
    ) {
        // Top arrangement keeps the icon and text packed together, so the Box bias alone decides
        // where they sit.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val imageSize = dimensionResource(id = R.dimen.empty_state_size)

            val backgroundColor = ConnectTheme.connectColors.material.primary
            // Size is applied before background, so the fill covers the square dimension, and the
            // 50 percent corners turn that square into a circle behind the icon. The null
            // contentDescription marks the image as decorative for accessibility.
            Image(
                modifier = Modifier.size(imageSize).background(
                    color = backgroundColor,
                    RoundedCornerShape(percent = 50)
                ),
                painter = painterResource(id = R.drawable.ic_launcher_foreground),
                contentDescription = null
            )
            // Large theme spacing separates the subtitle from the circle.
            Text(
                modifier = Modifier.padding(top = ConnectTheme.spacings.large),
                text = stringResource(id = R.string.empty_state_subtitle),
                style = ConnectTheme.typography.bodyLarge,
                textAlign = TextAlign.Center
            )
        }
    }
}
