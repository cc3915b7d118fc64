/*
 * Renders the localized add-event button string as a single Text, callable only within a RowScope
 * receiver.
 */
package app.places.ui

import com.prinelio.core.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun RowScope.CorneredButtonLabel() {
    Text(stringResource(R.string.place_search_explore_add_event_button))
}
