/*
 * Lists the user's saved providers and lets the user open or remove them. SavedProvidersFragment
 * creates SavedProvidersViewModel from the app's providers and favorites repositories and composes
 * SavedProviders, whose rows are PhysicianItems. A row click reaches savedItemsData, whose handler
 * opens the provider detail nav bar action with the id it receives as the physicianId argument.
 */
package com.prinelio.core.ui.saved.providers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.ui.callbacks.ActionDispatcher
import app.ui.callbacks.SwitchedCallback
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.app.di.actionHandler
import com.prinelio.core.model.db.physician.PhysicianWithAppointmentAction
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.providers.PhysicianItem
import com.prinelio.core.ui.navbar.NavBarAction
import com.prinelio.core.ui.saved.BaseSavedItemsFragment
import com.prinelio.core.ui.widget.SavedItemDeleteButton

/** The saved providers list: a click opens the provider, the delete button un-saves it. */
class SavedProvidersFragment : BaseSavedItemsFragment() {
    /**
     * The view model is created lazily on first use and scoped to this fragment, so the fragment
     * must be attached when it is first read.
     */
    val viewModel: SavedProvidersViewModel by lazy {
        val app = requireContext().applicationContext as ConnectApp
        ViewModelProvider.create(this, viewModelFactory { initializer { SavedProvidersViewModel(app.providersRepository, app.favoritesRepository) } })[SavedProvidersViewModel::class]
    }

    /** A clicked item's key, the provider's id, opens the provider. */
    val savedItemsData = SavedItemsData { id ->
        actionHandler(requireContext()).openNavBarAction(requireContext(), NavBarAction.PROVIDER_DETAIL, bundleOf("physicianId" to id))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { ConnectTheme { SavedProviders(viewModel) { SwitchedCallback(savedItemsData, this@SavedProvidersFragment, it, 2).invoke() } } }
        }
}

/** The saved providers of [viewModel]: a click gives the provider to [onClick], the delete button un-saves it. */
@Composable
fun SavedProviders(viewModel: SavedProvidersViewModel, onClick: (PhysicianWithAppointmentAction) -> Unit) {
    val colors = MaterialTheme.colorScheme
    Column {
        // savedItems is null until loaded, and orEmpty then draws nothing, as does an empty list.
        // Every row gets a non-null delete action, so PhysicianItem always shows its delete icon
        // here, with the name held to one line in the theme's surface colors.
        viewModel.savedItems.collectAsState().value.orEmpty().forEach { item ->
            PhysicianItem(Modifier.clickable { onClick(item) }, colors.surface, colors.onSurface, colors.primary, 1, item,
                SavedItemDeleteButton { ActionDispatcher(viewModel, 16).invoke(item.id) })
        }
    }
}
