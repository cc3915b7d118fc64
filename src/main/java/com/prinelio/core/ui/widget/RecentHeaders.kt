/*
 * Two header composables for recent-item lists. One is a full-width title that can be tapped; the
 * other is a title with a trailing help icon.
 */
package com.prinelio.core.ui.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A section title that can be tapped. */
@Composable
fun RecentSectionHeader(modifier: Modifier, label: String, onClick: () -> Unit) {
    // clickable comes before padding, so the 8dp vertical padding is part of the touch area. The
    // caller's modifier is applied outermost.
    Text(
        text = label,
        style = MaterialTheme.typography.titleSmall,
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
    )
}

/** The recent items title with a help button. */
@Composable
fun RecentItemsHeader(modifier: Modifier, text: String, onClickHelp: () -> Unit) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) lets the title take the leftover width and pushes the help icon to the end.
        Text(text = text, style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
        // With a null content description, screen readers get no label for this icon.
        IconButton(onClick = onClickHelp) { Icon(Icons.Default.Info, contentDescription = null) }
    }
}
