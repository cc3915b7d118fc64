/*
 * Renders a label string through PlaceSearchResultsPanel, passing null as its first argument.
 */
package app.places.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.prinelio.core.ui.places.search.panel.PlaceSearchResultsPanel

@Composable
fun LazyItemScope.StickyHeaderLabel(label: String) {
    PlaceSearchResultsPanel(null, content = label)
}
