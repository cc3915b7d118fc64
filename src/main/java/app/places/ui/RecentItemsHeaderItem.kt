/*
 * Shows the recent-places header inside a lazy list item with the theme's medium horizontal and
 * top padding, forwarding help clicks to onClickHelp.
 */
package app.places.ui

import com.prinelio.core.R
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.widget.RecentItemsHeader

@Composable
fun LazyItemScope.RecentItemsHeaderItem(
    modifier: Modifier,
    onClickHelp: () -> Unit
) {
    // Uses the same padding chain as ExplorePanelItem, with the caller's modifier applied inside
    // the spacing.
    val contentModifier = Modifier
        .padding(horizontal = ConnectTheme.spacings.medium)
        .padding(top = ConnectTheme.spacings.medium)
        .then(modifier)
    RecentItemsHeader(
        modifier = contentModifier,
        text = stringResource(id = R.string.place_search_explore_recent_places),
        onClickHelp = onClickHelp
    )
}
