/*
 * Debug rows: a title over its value, and a push token row that reuses that row beside a refresh
 * button whose click goes straight to the caller's callback.
 */
package com.prinelio.core.ui.widget.debug

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinelio.core.model.local.push.PushTokenState

/** A debug value under its title. */
@Composable
fun DebugTextRow(title: String, value: String, modifier: Modifier) {
    Column(modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(text = title, style = MaterialTheme.typography.labelMedium)
        Text(text = value, style = MaterialTheme.typography.bodyMedium)
    }
}

/** The push token state, with a button that asks for it again. */
@Composable
fun PushTokenStateRow(modifier: Modifier, state: PushTokenState, onRefresh: () -> Unit) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Any state other than Available shows "Loading". The weight lets the text take the width
        // the button leaves, so a long token does not push the button off.
        DebugTextRow("Push token", (state as? PushTokenState.Available)?.token ?: "Loading", Modifier.weight(1f))
        // The null content description marks the icon as decorative, so accessibility services
        // announce no label for it.
        IconButton(onClick = onRefresh) { Icon(Icons.Default.Refresh, contentDescription = null) }
    }
}
