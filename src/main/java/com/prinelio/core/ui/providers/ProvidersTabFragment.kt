package com.prinelio.core.ui.providers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.dispatch2.DispatchingAction
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.providers.filter.ProviderFiltersViewModel
import com.prinelio.core.ui.providers.search.ProviderSearchPane
import com.prinelio.core.ui.providers.search.ProviderSearchViewModel
import com.prinelio.core.ui.saved.providers.SavedProviders
import com.prinelio.core.ui.saved.providers.SavedProvidersViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** The providers tab: search and saved providers, one at a time. */
class ProvidersTabFragment : BaseFragment() {
    val selectedTabIndex = MutableStateFlow(0)

    private val app get() = requireContext().applicationContext as ConnectApp

    /** The filters the providers search applies. */
    val providerFiltersViewModel: Lazy<ProviderFiltersViewModel> = lazy { ViewModelProvider.create(this)[ProviderFiltersViewModel::class] }
    val providerSearchViewModel: Lazy<ProviderSearchViewModel> = lazy {
        val factory = viewModelFactory { initializer { ProviderSearchViewModel(app.providersRepository, providerFiltersViewModel.value) } }
        ViewModelProvider.create(this, factory)[ProviderSearchViewModel::class]
    }
    val savedProvidersViewModel: Lazy<SavedProvidersViewModel> = lazy {
        val factory = viewModelFactory { initializer { SavedProvidersViewModel(app.providersRepository, app.favoritesRepository) } }
        ViewModelProvider.create(this, factory)[SavedProvidersViewModel::class]
    }

    /** The tab row over the selected tab: the providers search or the saved providers. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { ConnectTheme {
                Column {
                    TabContent(true)
                    if (selectedTabIndex.collectAsState().value == 0) {
                        ProviderSearchPane(providerSearchViewModel.value) { DispatchingAction(3, context, it).invoke() }
                    } else {
                        SavedProviders(savedProvidersViewModel.value)
                    }
                }
            } }
        }

    /** The tab row; tabs can be switched only when [enabled]. */
    @Composable
    fun TabContent(enabled: Boolean) {
        val selected = selectedTabIndex.collectAsState().value
        Column {
            TabRow(selectedTabIndex = selected) {
                TABS.forEachIndexed { index, title ->
                    Tab(selected = index == selected, enabled = enabled, onClick = { selectedTabIndex.value = index }, text = { Text(title) })
                }
            }
        }
    }

    private companion object {
        val TABS = listOf("Search", "Saved")
    }
}
