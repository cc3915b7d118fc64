/*
 * Renders a load-failure message: a fixed localized title, then the caller's text below it, both
 * centred across the full width. Construct it with a modifier and text, then invoke it from a
 * composable to draw.
 */
package app.ui.screens

import com.prinelio.core.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.prinelio.core.platform.ui.theme.ConnectTheme

/**
 * Holds the values each recomposition renders, with text given as a plain String, not as a
 * resource id.
 */
class MessageContent(
        val modifier: Modifier,
        val text: String
) {
    @Composable
    operator fun invoke() {
        // The caller's modifier is applied first, so full width and large padding are added after
        // whatever the caller set.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(ConnectTheme.spacings.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                text = stringResource(R.string.unable_to_load_content),
                style = ConnectTheme.typography.titleMedium,
                textAlign = TextAlign.Center
            )


            // Medium top padding spaces the detail text below the title.
            Text(
                modifier = Modifier.padding(top = ConnectTheme.spacings.medium),
                text = text,
                style = ConnectTheme.typography.bodyLarge,
                textAlign = TextAlign.Center
            )
        }
    }
}
