/*
 * Lets the user pick where providers are searched: near the user, near a postal code, or anywhere.
 * The fragment's Compose content reads filterState and draws one radio row per kind of state. It
 * shows a postal code field only while the NearPostalCode state is chosen. Every row tap and
 * keystroke writes a new state into filterState, which recomposes the screen. The OK button hands
 * the view model, context and fragment on to apply the choice.
 */
package com.prinelio.core.ui.search.filter.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dispatch3.ActionRunner
import app.ui.callbacks.SwitchedCallback
import com.prinelio.core.R
import com.prinelio.core.ui.base.BaseFragment
import kotlinx.coroutines.flow.MutableStateFlow
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** Where providers are searched: near the user, near a postal code, or anywhere. */
class LocationFilterViewModel : ViewModel() {
    /**
     * Exactly one state holds at a time. NearMe and Anywhere carry no data, and NearPostalCode
     * carries the typed code.
     */
    sealed class LocationFilterState {
        object NearMe : LocationFilterState()
        /**
         * postalCode is null when no code has been typed yet. As a data class, two states with the
         * same code are equal.
         */
        data class NearPostalCode(val postalCode: String?) : LocationFilterState()
        object Anywhere : LocationFilterState()
    }

    /**
     * Starts as NearMe, so that row is checked when the screen first opens.
     */
    val filterState = MutableStateFlow<LocationFilterState>(LocationFilterState.NearMe)
}

/** Picks the location filter; applying checks the postal code, then goes back. */
class LocationFilterFragment : BaseFragment() {
    /**
     * The view model is scoped to this fragment, so it outlives configuration changes but is not
     * shared with other screens. It is created on first read during composition.
     */
    private val viewModel by lazy { ViewModelProvider.create(this)[LocationFilterViewModel::class] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent { ConnectTheme {
                val state by viewModel.filterState.collectAsState()
                Column(Modifier.padding(16.dp)) {
                    // This list is rebuilt on each recomposition. NearPostalCode(null) is only a
                    // template for its row.
                    listOf(
                        LocationFilterViewModel.LocationFilterState.NearMe,
                        LocationFilterViewModel.LocationFilterState.NearPostalCode(null),
                        LocationFilterViewModel.LocationFilterState.Anywhere,
                    ).forEach { option ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The check compares classes, not values, so NearPostalCode("12345")
                            // still checks the postal row. Tapping that row again sets
                            // NearPostalCode(null) and clears the typed code.
                            RadioButton(state::class == option::class, { viewModel.filterState.value = option })
                            // The label is the Kotlin class name, for example "NearPostalCode". A
                            // null simpleName gives an empty label.
                            Text(option::class.simpleName.orEmpty())
                        }
                    }
                    (state as? LocationFilterViewModel.LocationFilterState.NearPostalCode)?.let { near ->
                        OutlinedTextField(near.postalCode.orEmpty(), { viewModel.filterState.value = near.copy(postalCode = it) })
                    }
                    // context here is the ComposeView's own context, which comes from the
                    // inflater.
                    Button({ SwitchedCallback(viewModel, context, ActionRunner(this@LocationFilterFragment, 12), 11).invoke() }) {
                        Text(stringResource(R.string.dialog_ok))
                    }
                }
            } }
        }
}
