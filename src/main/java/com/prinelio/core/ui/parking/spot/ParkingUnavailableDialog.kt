/*
 * A Compose dialog that shows a message and an OK button. Content reads the message from the
 * fragment arguments and runs SwitchInvoker kind 2 on OK.
 */
package com.prinelio.core.ui.parking.spot

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.callbacks2.SwitchInvoker
import com.prinelio.core.ui.base.BaseComposeDialogFragment

/** Tells the user parking is not available; the message comes from the "message" argument. */
class ParkingUnavailableDialog : BaseComposeDialogFragment() {
    /**
     * With no arguments or no message key, the dialog shows an empty message.
     */
    @Composable
    override fun Content() = DialogContent(arguments?.getString("message").orEmpty()) { SwitchInvoker(this, 2)() }

    /**
     * Takes the message and the dismiss action as parameters, so it does not read the fragment's
     * arguments itself.
     */
    @Composable
    fun DialogContent(message: String, onDismiss: () -> Unit) {
        Column(Modifier.padding(24.dp)) {
            Text(message)
            TextButton(onClick = onDismiss) { Text("OK") }
        }
    }
}
