/*
 * Shows one provider's detail screen, chosen by the physicianId fragment argument. onCreateView
 * first gives that id to ProviderDetailViewModel, seeds its saved flag from the favorites store
 * and loads the provider. It then composes from the view model's detailState and isSaved flows.
 * Taps on the share, save and custom link buttons go through one ButtonCallback, which turns link
 * buttons into NavTrigger.Action triggers carrying the button's url.
 */
package com.prinelio.core.ui.providers.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.ui.callbacks.ActionDispatcher
import app.ui.callbacks.ActionDispatcher2
import app.ui.callbacks2.SwitchInvoker
import buttons.ButtonCallback
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.DeepLinkRepository
import com.prinelio.core.model.local.nav.NavTrigger
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.widget.button.CustomButton
import com.prinelio.core.ui.widget.button.DetailButton
import com.prinelio.core.ui.widget.button.SaveButton
import com.prinelio.core.ui.widget.button.ShareButton

/** The provider of the "physicianId" argument: its name, its share and save buttons, its addresses and its links. */
class ProviderDetailFragment : BaseFragment() {
    /**
     * Each repository is passed as a lambda that dagger.Lazy's get() runs on every call. For
     * DeepLinkRepository, that means a new instance for each get().
     */
    val viewModel: ProviderDetailViewModel by lazy {
        val app = requireContext().applicationContext as ConnectApp
        ViewModelProvider.create(this, viewModelFactory {
            initializer { ProviderDetailViewModel({ app.navTriggerRepository }, { DeepLinkRepository(app) }, { app.favoritesRepository }) }
        })[ProviderDetailViewModel::class]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val id = arguments?.getString("physicianId")
        // load reads physicianId, so it has to be set before load is called.
        viewModel.physicianId = id
        // The saved flag is a one-time read of the favorites store's current value, not a
        // subscription. Later store changes do not update it here.
        viewModel.isSaved.value = id in viewModel.favoritesRepository.get().dataStore.data.value.physicianIds
        viewModel.load((requireContext().applicationContext as ConnectApp).providersRepository)
        // Share shares the provider, save flips its saved state (the button calls onSavedChange), a link opens its url.
        val callback = ButtonCallback { button ->
            when (button) {
                is DetailButton.Share -> SwitchInvoker(viewModel, 16).invoke()
                is DetailButton.Custom -> viewModel.navTriggerRepository.get().trigger(NavTrigger.Action(button.url))
                is DetailButton.Action -> viewModel.navTriggerRepository.get().trigger(NavTrigger.Action(button.url))
                is DetailButton.Save -> Unit
            }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                ConnectTheme {
                    // Before a provider loads, or if none is found, detail is null and the name
                    // shows as an empty string.
                    val detail = viewModel.detailState.collectAsState().value
                    val saved = viewModel.isSaved.collectAsState().value
                    Column(Modifier.padding(16.dp)) {
                        Text(detail?.physician?.displayName.orEmpty(), style = MaterialTheme.typography.titleLarge)
                        Row {
                            ShareButton(Modifier, DetailButton.Share("Share", ""), callback)
                            // The label follows isSaved: "Saved" when it is true, "Save" when it
                            // is false.
                            SaveButton(Modifier, DetailButton.Save(if (saved) "Saved" else "Save", saved) { ActionDispatcher(viewModel, 14).invoke(it) }, callback)
                        }
                        // A tap on an address copies it.
                        detail?.locations.orEmpty().forEach { location ->
                            TextButton({ ActionDispatcher2(25, context, location).invoke() }) { Text(location.practiceLocation.formattedAddress) }
                        }
                        // Comparing with true sends a null or false result to the else branch.
                        if (detail != null && SwitchInvoker(detail, 17).invoke() == true) {
                            // These buttons reach the callback's Custom case, which triggers
                            // NavTrigger.Action with the link's url. For links built by load, that
                            // url is "tel:" followed by the location's phone number.
                            Row { detail.actionLinks.forEach { CustomButton(Modifier, DetailButton.Custom(it.label, it.url, it.iconImageUrl), callback) } }
                        } else {
                            // The list form triggers the same NavTrigger.Action for a tapped link,
                            // but without going through the shared callback.
                            ProviderDetailSection(Modifier, detail?.actionLinks.orEmpty()) {
                                viewModel.navTriggerRepository.get().trigger(NavTrigger.Action(it.url))
                            }
                        }
                    }
                }
            }
        }
    }
}
