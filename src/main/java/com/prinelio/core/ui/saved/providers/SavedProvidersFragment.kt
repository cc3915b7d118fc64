package com.prinelio.core.ui.saved.providers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.ui.callbacks.ActionDispatcher
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.app.di.actionHandler
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.navbar.NavBarAction
import com.prinelio.core.ui.saved.BaseSavedItemsFragment

/** The saved providers list: a click opens the provider, the delete button un-saves it. */
class SavedProvidersFragment : BaseSavedItemsFragment() {
    val viewModel: SavedProvidersViewModel by lazy {
        val app = requireContext().applicationContext as ConnectApp
        ViewModelProvider.create(this, viewModelFactory { initializer { SavedProvidersViewModel(app.providersRepository, app.favoritesRepository) } })[SavedProvidersViewModel::class]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { ConnectTheme { SavedProviders(viewModel) } } }
}

/** The saved providers of [viewModel]: a click opens the provider, the delete button un-saves it. */
@Composable
fun SavedProviders(viewModel: SavedProvidersViewModel) {
    val context = LocalContext.current
    Column {
        viewModel.savedItems.collectAsState().value.orEmpty().forEach { item ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.physician.displayName, Modifier.weight(1f).clickable {
                    actionHandler(context).openNavBarAction(context, NavBarAction.PROVIDER_DETAIL, bundleOf("physicianId" to item.id))
                }.padding(16.dp))
                IconButton({ ActionDispatcher(viewModel, 16).invoke(item.id) }) { Icon(Icons.Default.Delete, contentDescription = null) }
            }
        }
    }
}
