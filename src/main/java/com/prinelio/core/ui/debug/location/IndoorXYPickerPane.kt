/*
 * Shows the x and y of point and a button that only calls onConfirm; the pane never changes point,
 * so a new one must come from the caller.
 */
package com.prinelio.core.ui.debug.location

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinelio.core.model.local.map.Point

/** Shows the picked indoor point; [onConfirm] uses it. */
@Composable
fun IndoorXYPickerPane(modifier: Modifier, point: Point, onConfirm: () -> Unit) {
    // The padding is added after the caller's modifier.
    Column(modifier.padding(16.dp)) {
        Text("x: ${point.x}  y: ${point.y}")
        TextButton(onClick = onConfirm) { Text("Use this point") }
    }
}
