/*
 * Gives every dashboard card the same frame: a surface, then a title row, then the card's own
 * content beneath it.
 */
package com.prinelio.core.ui.dashboard.cards

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prinelio.core.platform.ui.dashboard.CardSurface
import com.prinelio.core.platform.ui.dashboard.CardTitleRow
import com.prinelio.core.platform.ui.theme.readableTextColor

/** A dashboard card: the card surface with its title row, whose arrow runs [onClick] when given. */
@Composable
fun DashboardCardFrame(modifier: Modifier, title: String, onClick: (() -> Unit)?, content: @Composable ColumnScope.() -> Unit) {
    // The text colour is derived from the surface colour by readableTextColor, so it follows the
    // theme.
    CardSurface(MaterialTheme.colorScheme.surface, readableTextColor(MaterialTheme.colorScheme.surface), modifier) {
        Column {
            // A null onClick is passed on as onAction unchanged.
            CardTitleRow(title, onAction = onClick)
            content()
        }
    }
}
