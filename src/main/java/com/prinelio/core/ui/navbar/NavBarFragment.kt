package com.prinelio.core.ui.navbar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.lifecycle.lifecycleScope
import app.notification.NotificationReminderCollector
import app.notification.reminderPermissionCheck
import app.ui.callbacks.SwitchedCallback
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.RemindersRepository
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.places.PlacesTabFragment
import com.prinelio.core.ui.providers.ProvidersTabFragment
import com.prinelio.core.util.extensions.collectWithLifecycle
import kotlinx.coroutines.launch

/** Hosts the bottom-bar tabs; each tab is a child fragment in [CONTAINER_ID], added once by tag. */
class NavBarFragment : BaseFragment() {
    /** The tab shown now; set by SwitchedCallback kind 0. */
    var currentFragment: BaseFragment? = null

    val placesTabFragment: Lazy<PlacesTabFragment> = lazy {
        childFragmentManager.findFragmentByTag(PLACES) as? PlacesTabFragment ?: PlacesTabFragment()
    }
    val providersTabFragment: Lazy<ProvidersTabFragment> = lazy {
        childFragmentManager.findFragmentByTag(PROVIDERS) as? ProvidersTabFragment ?: ProvidersTabFragment()
    }
    val navBarViewModel: Lazy<NavBarViewModel> = lazy {
        val app = requireContext().applicationContext as ConnectApp
        ViewModelProvider.create(this, viewModelFactory {
            initializer { NavBarViewModel({ app.navTriggerRepository }, { RemindersRepository(app) }) }
        })[NavBarViewModel::class]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = CONTAINER_ID }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (currentFragment == null) showPlacesTab()
        viewLifecycleOwner.lifecycleScope.launch { reminderPermissionCheck(requireActivity(), navBarViewModel.value) }
        collectWithLifecycle(navBarViewModel.value.notificationEnabled, NotificationReminderCollector(this))
    }

    /** Selects the places tab, adding it the first time. */
    fun showPlacesTab() {
        SwitchedCallback(this, PLACES, { placesTabFragment.value }, 0).invoke()
    }

    companion object {
        const val CONTAINER_ID = 2131296830
        const val PLACES = "places"
        const val PROVIDERS = "providers"
    }
}

/** The bottom bar surface; [content] lays out the tabs in a row. */
@Composable
@JvmName("NavBar")
fun NavBar(
    containerColor: Color,
    contentColor: Color,
    tonalElevation: Dp,
    contentPadding: PaddingValues,
    content: @Composable RowScope.() -> Any?,
) {
    Surface(color = containerColor, contentColor = contentColor, tonalElevation = tonalElevation) {
        Row(
            Modifier.fillMaxWidth().padding(contentPadding),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) { content() }
    }
}

/** The visible tabs, each reporting its link URL when clicked. */
@Composable
fun NavBarTabs(modifier: Modifier, tabs: List<NavBarViewModel.Tab>, onTabClick: (String) -> Unit) {
    Row(modifier.fillMaxWidth()) {
        tabs.filter { it.isVisible }.forEach { tab ->
            Text(
                tab.actionLink.displayLabel,
                Modifier.weight(1f).clickable { onTabClick(tab.actionLink.url) }.padding(vertical = 12.dp),
                textAlign = TextAlign.Center,
            )
        }
    }
}
