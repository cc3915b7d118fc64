/*
 * Two building blocks of the building and floor picker. ListHeader is a close icon centred over a
 * thin divider. SelectableListItem is a clickable line of text that marks the chosen entry with
 * bold type and the primary color. Neither holds state: the caller decides which row is selected
 * and what the close and click lambdas do.
 */
package com.prinelio.core.ui.places.map

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The picker's header: a close button over a divider [dividerWidth] wide. */
@Composable
fun ListHeader(modifier: Modifier, dividerWidth: Dp, onClose: () -> Unit) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        IconButton(onClick = onClose) { Icon(Icons.Filled.Close, contentDescription = null) }
        // The divider is a 1dp box filled with the theme's outline color. Its width comes from the
        // caller, and the column centres it under the icon.
        Box(Modifier.width(dividerWidth).height(1.dp).background(MaterialTheme.colorScheme.outline))
    }
}

/** One picker row, bold when [selected]. */
@Composable
fun SelectableListItem(modifier: Modifier, text: String, selected: Boolean, onClick: () -> Unit) {
    // Unselected rows use normal weight and the onSurface color, so only the selected row stands
    // out.
    Text(
        text,
        modifier.clickable(onClick = onClick).padding(12.dp),
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
    )
}
