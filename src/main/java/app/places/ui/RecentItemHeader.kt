/*
 * Lazy-list item content that draws the recent-places section header, using the theme's small
 * spacing as top padding and the localized recent-places label, and calls onRecentClick when the
 * header is clicked; the LazyItemScope argument is not used.
 */
package app.places.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.prinelio.core.R
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.widget.RecentSectionHeader

internal class RecentItemHeader(
    private val onRecentClick: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        RecentSectionHeader(
            modifier = Modifier.padding(top = ConnectTheme.spacings.small),
            label = stringResource(R.string.recent_places_header),
            onClick = onRecentClick,
        )
    }
}
