/*
 * Scrolls one column holding the share button, an error line while shareFailed is true, then one
 * text per log line in list order.
 */
package com.prinelio.core.ui.debug.logs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.dispatch2.DispatchingAction
import com.prinelio.core.R

/** The log viewer: its lines and a share button (DispatchingAction kind 20); a failed share shows a message. */
@Composable
fun LogViewerPane(viewModel: LogViewerViewModel) {
    // Read during composition so the click lambda can capture it.
    val context = LocalContext.current
    Column(Modifier.verticalScroll(rememberScrollState())) {
        TextButton({ DispatchingAction(20, viewModel, context)() }) { Text("Share") }
        // collectAsState redraws the message whenever shareFailed changes.
        if (viewModel.shareFailed.collectAsState().value) Text(stringResource(R.string.log_share_failed))
        // An empty list leaves only the button, and the button scrolls along with the lines.
        viewModel.viewState.collectAsState().value.lines.forEach { Text(it) }
    }
}
