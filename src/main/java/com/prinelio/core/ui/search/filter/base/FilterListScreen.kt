/*
 * Two screens share these layouts. FilterListScreen draws a search field over a checkbox list,
 * reading the query, the already-filtered options and the selections from a
 * BaseFilterListViewModel. SingleSelectScreen draws one radio button per fixed option of a
 * BaseFilterSingleSelectViewModel. Both read state only through collected flows, so each emission
 * recomposes the list.
 */
package com.prinelio.core.ui.search.filter.base

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.callbacks.ActionDispatcher
import app.ui.callbacks.SwitchedCallback
import app.ui.callbacks2.SwitchInvoker

/** A search field over the filter's options, each with a checkbox; [enabled] allows changes. */
@Composable
fun FilterListScreen(viewModel: BaseFilterListViewModel, enabled: Boolean) {
    // Keyed on the view model, so this runs once per view model instance while the screen stays
    // composed. It runs again if a different instance is passed, and it is cancelled when the
    // screen leaves composition.
    LaunchedEffect(viewModel) { SwitchInvoker(viewModel, 25).invoke() }
    val query by viewModel.searchQuery.collectAsState()
    // The options arrive filtered by the trimmed, case-insensitive query, so no filtering happens
    // here.
    val options by viewModel.options.collectAsState()
    val selections by viewModel.selections.collectAsState()
    Column(Modifier.fillMaxWidth()) {
        // The field always shows the collected searchQuery, so typed text appears only once
        // searchQuery itself changes.
        OutlinedTextField(query, { ActionDispatcher(viewModel, 25).invoke(it) }, Modifier.fillMaxWidth().padding(16.dp), enabled)
        LazyColumn {
            // No item key is given, so rows are tracked by position and shift when the filtered
            // list changes.
            items(options) { option ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // toggle adds a missing option and removes a present one. For example, {"A"}
                    // tapped on "A" gives {}, and tapped on "B" gives {"A","B"}.
                    Checkbox(option in selections, { viewModel.toggle(option) }, enabled = enabled)
                    Text(option)
                }
            }
        }
    }
}

/** The filter's options with radio buttons; [label] names each. A choice selects it and goes back. */
@Composable
fun <T> SingleSelectScreen(viewModel: BaseFilterSingleSelectViewModel<T>, enabled: Boolean, label: (T) -> String) {
    val selected by viewModel.selected.collectAsState()
    // This is null when the context is not a ComponentActivity, such as a wrapped context.
    val back = (LocalContext.current as? ComponentActivity)?.onBackPressedDispatcher
    Column(Modifier.fillMaxWidth()) {
        // A plain Column composes every option at once, with no lazy list.
        viewModel.options.forEach { option ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The check uses ==, so enums and data classes match by value. With no options,
                // selected starts null and no button is checked.
                RadioButton(option == selected, { SwitchedCallback(viewModel, option, back, 14).invoke() }, enabled = enabled)
                Text(label(option))
            }
        }
    }
}
