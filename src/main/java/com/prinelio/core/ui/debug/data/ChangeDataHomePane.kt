/*
 * Draws the data-source screen from the view model's state flow: an environment picker, one radio
 * row per network, then Back and Apply buttons that only forward to the given callbacks. Taps call
 * the view model's select methods, which copy the state. The new state then flows back through
 * collectAsState and moves the checked rows.
 */
package com.prinelio.core.ui.debug.data

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.map.callbacks.CallbackDispatcher
import com.prinelio.core.model.db.environment.Environment

/** Environment and network choice; [onApply] reloads the data, [onBack] leaves. */
@Composable
fun ChangeDataHomePane(viewModel: ChangeDataViewModel, onBack: () -> Unit, onApply: () -> Unit) {
    // Recomposes on each new ChangeDataState; the default state has no environments and no
    // networks, so only the headings and buttons show.
    val state by viewModel.state.collectAsState()
    Column(Modifier.padding(16.dp)) {
        Text("Environment", style = MaterialTheme.typography.titleMedium)
        // The picker is left out while no environment is selected.
        state.selectedEnvironment?.let { EnvironmentPicker(state.environments, it, viewModel::selectEnvironment) }
        Text("Network", style = MaterialTheme.typography.titleMedium)
        state.networks.forEach { network ->
            Choice(network.name, CallbackDispatcher(state, 12)(network) as Boolean) { viewModel.selectNetwork(network) }
        }
        Row {
            TextButton(onClick = onBack) { Text("Back") }
            TextButton(onClick = onApply) { Text("Apply") }
        }
    }
}

/** One radio row per environment, [selected] checked. */
@Composable
fun EnvironmentPicker(environments: List<Environment>, selected: Environment, onSelect: (Environment) -> Unit) {
    Column {
        // A row is checked by equals, so every environment equal to selected shows as checked.
        environments.forEach { environment -> Choice(environment.name, environment == selected) { onSelect(environment) } }
    }
}

/**
 * The row and its radio button share onClick, so tapping the label or the button does the same
 * thing.
 */
@Composable
private fun Choice(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = onClick)
        Text(label)
    }
}
