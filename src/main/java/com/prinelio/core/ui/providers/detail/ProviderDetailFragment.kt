package com.prinelio.core.ui.providers.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.ui.callbacks.ActionDispatcher
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.DeepLinkRepository
import com.prinelio.core.model.local.nav.NavTrigger
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.base.BaseFragment

/** The provider of the "physicianId" argument: its name, its save toggle and its links. */
class ProviderDetailFragment : BaseFragment() {
    val viewModel: ProviderDetailViewModel by lazy {
        val app = requireContext().applicationContext as ConnectApp
        ViewModelProvider.create(this, viewModelFactory {
            initializer { ProviderDetailViewModel({ app.navTriggerRepository }, { DeepLinkRepository(app) }, { app.favoritesRepository }) }
        })[ProviderDetailViewModel::class]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val id = arguments?.getString("physicianId")
        viewModel.physicianId = id
        viewModel.isSaved.value = id in viewModel.favoritesRepository.get().dataStore.data.value.physicianIds
        return ComposeView(requireContext()).apply {
            setContent {
                ConnectTheme {
                    val detail = viewModel.detailState.collectAsState().value
                    Column(Modifier.padding(16.dp)) {
                        Text(detail?.physician?.displayName.orEmpty(), style = MaterialTheme.typography.titleLarge)
                        Switch(viewModel.isSaved.collectAsState().value, { ActionDispatcher(viewModel, 14).invoke(it) })
                        ProviderDetailSection(Modifier, detail?.actionLinks.orEmpty()) {
                            viewModel.navTriggerRepository.get().trigger(NavTrigger.Action(it.url))
                        }
                    }
                }
            }
        }
    }
}
