/*
 * Provider rows and sections drawn in colors the caller supplies. PhysicianItem shows one
 * provider's name, an appointment line when the provider has an appointment URL, and a delete icon
 * when its delete button carries an action. ProviderSection stacks a clickable title header, one
 * PhysicianItem per provider, and then the caller's content.
 */
package com.prinelio.core.ui.providers

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.dispatch3.ActionRunner
import com.prinelio.core.model.db.physician.PhysicianWithAppointmentAction
import com.prinelio.core.ui.widget.SavedItemDeleteButton

/** A provider row: name on [containerColor], a delete button when [deleteButton] has an action. */
@JvmName("PhysicianItem")
@Composable
fun PhysicianItem(
    modifier: Modifier = Modifier,
    containerColor: Color,
    contentColor: Color,
    accentColor: Color,
    maxLines: Int,
    physician: PhysicianWithAppointmentAction,
    deleteButton: SavedItemDeleteButton,
) {
    // Vertical centering keeps the delete icon level with the text column, whatever the column's
    // height.
    Row(modifier.fillMaxWidth().background(containerColor).padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(physician.physician.displayName, color = contentColor, maxLines = maxLines, style = MaterialTheme.typography.titleSmall)
            // This line is plain text with no click handler of its own, and it is drawn only when
            // appointmentUrl is non-null.
            if (physician.appointmentUrl != null) Text("Book an appointment", color = accentColor)
        }
        // The icon appears only when onDelete is non-null and is tinted with the accent color.
        if (deleteButton.onDelete != null) IconButton(onClick = { ActionRunner(deleteButton, 22).invoke() }) { Icon(Icons.Default.Delete, contentDescription = null, tint = accentColor) }
    }
}

/** A titled section of providers: one row each, a "see all" action and [content] below. */
@JvmName("ProviderSection")
@Composable
fun ProviderSection(
    modifier: Modifier = Modifier,
    containerColor: Color,
    contentColor: Color,
    accentColor: Color,
    title: String,
    physicians: List<PhysicianWithAppointmentAction>,
    onSeeAllClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(modifier.fillMaxWidth().background(containerColor)) {
        // The whole header row and its See all button both call onSeeAllClick, so a tap anywhere
        // on the header does the same thing.
        Row(Modifier.fillMaxWidth().clickable(onClick = onSeeAllClick).padding(16.dp, 8.dp)) {
            Text(title, Modifier.weight(1f), color = contentColor, style = MaterialTheme.typography.titleMedium)
            TextButton(onClick = onSeeAllClick) { Text("See all", color = accentColor) }
        }
        // Rows here are limited to one line and get a SavedItemDeleteButton built from null.
        // PhysicianItem draws the delete icon only for a non-null onDelete.
        physicians.forEach { PhysicianItem(Modifier, containerColor, contentColor, accentColor, 1, it, SavedItemDeleteButton(null)) }
        content()
    }
}
