/*
 * Two labelled toggle rows, a Material check box and a Material switch, each given the checked
 * state and the change callback unchanged, with the label and the control centred vertically.
 */
package com.prinelio.core.ui.widget.button

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material3.Switch as MaterialSwitch

/** A check box followed by its label. */
@Composable
fun CheckBox(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
        Text(text = label)
    }
}

/** A label followed by its switch. */
@Composable
fun Switch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The weight gives the label the width the switch leaves, so the switch sits at the row's
        // end.
        Text(text = label, modifier = Modifier.weight(1f))
        MaterialSwitch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
