package com.prinelio.core.ui.navbar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import app.effects.ConfigurationLambda
import app.effects.HazeTintBlock
import dev.chrisbanes.haze.hazeEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.ui.callbacks.ActionDispatcher
import app.ui.callbacks.ActionDispatcher2
import androidx.lifecycle.lifecycleScope
import app.notification.NotificationReminderCollector
import app.notification.reminderPermissionCheck
import app.ui.callbacks.SwitchedCallback
import com.prinelio.core.R
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.RemindersRepository
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.main.MainActivity
import com.prinelio.core.ui.places.PlacesTabFragment
import com.prinelio.core.ui.providers.ProvidersTabFragment
import com.prinelio.core.util.extensions.collectWithLifecycle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Hosts the bottom-bar tabs, each a child fragment in [CONTAINER_ID] added once by tag, above the bar. */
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
            initializer { NavBarViewModel({ app.navTriggerRepository }, { RemindersRepository(app) }, { app.navBarDao }) }
        })[NavBarViewModel::class]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(FrameLayout(context).apply { id = CONTAINER_ID }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(ComposeView(context).apply { setContent { ConnectTheme { Bar() } } })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (currentFragment == null) showPlacesTab()
        // The marked tab is the tab shown: a tab link set as selected (NavBarTabAction kind 0) shows its tab (ActionDispatcher2 kind 27).
        collectWithLifecycle(navBarViewModel.value.selectedTabUrl, FlowCollector { ActionDispatcher2(27, this, it).invoke() })
        // A more-menu tab (ActionDispatcher kind 0) marks the menu's link, which opens the menu in place; a tab link set next is then heard.
        collectWithLifecycle(navBarViewModel.value.isMoreMenuOpen, FlowCollector { open ->
            if (open) navBarViewModel.value.selectedTabUrl.value = MORE_URL
        })
        viewLifecycleOwner.lifecycleScope.launch { reminderPermissionCheck(requireActivity(), navBarViewModel.value) }
        collectWithLifecycle(navBarViewModel.value.notificationEnabled, NotificationReminderCollector(this))
    }

    /** The bottom bar: the visible tabs, a click running ActionDispatcher kind 0; hidden while the activity hides navigation. */
    @Composable
    fun Bar() {
        val model = navBarViewModel.value
        if ((activity as? MainActivity)?.showNavigation?.collectAsState()?.value != false) {
            NavBar(MaterialTheme.colorScheme.surface, MaterialTheme.colorScheme.onSurface, 3.dp, PaddingValues()) {
                val selectedUrl = model.selectedTabUrl.collectAsState().value
                val moreMenuOpen = model.isMoreMenuOpen.collectAsState().value
                // The more tab shows selected while the menu is open, else the tab of selectedTabUrl.
                val tabs = model.tabs.collectAsState().value.map {
                    it.copy(isSelected = if (moreMenuOpen) it.opensMoreMenu else it.actionLink.url == selectedUrl)
                }
                NavBarTabs(Modifier, tabs) { ActionDispatcher(model, 0).invoke(it) }
            }
        }
    }

    /** Selects the places tab, adding it the first time, and marks it. */
    fun showPlacesTab() {
        SwitchedCallback(this, PLACES, { placesTabFragment.value }, 0).invoke()
        navBarViewModel.value.selectedTabUrl.value = PLACES_URL
    }

    companion object {
        const val CONTAINER_ID = R.id.nav_bar_fragment_container
        const val PLACES = "places"
        const val PROVIDERS = "providers"
        /** The places tab's link, as the tab list and ActionDispatcher2 kind 27 name it. */
        const val PLACES_URL = "gozio://open/places"
        const val MORE_URL = "gozio://open/moreMenu"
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
    // The bar is a haze over the content: containerColor behind a tint of it (HazeTintBlock), drawn offscreen (ConfigurationLambda 0).
    val background = rememberUpdatedState(containerColor)
    val haze = Modifier.graphicsLayer(ConfigurationLambda(0) as GraphicsLayerScope.() -> Unit)
        .hazeEffect(null, remember { HazeTintBlock(24f, 0.15f, containerColor.value, 0.7f, background) })
    Surface(haze, color = Color.Transparent, contentColor = contentColor, tonalElevation = tonalElevation) {
        Row(
            Modifier.fillMaxWidth().padding(contentPadding),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) { content() }
    }
}

/** The visible tabs, each reporting its link URL when clicked; the selected one in the primary color. */
@Composable
fun NavBarTabs(modifier: Modifier, tabs: List<NavBarViewModel.Tab>, onTabClick: (String) -> Unit) {
    Row(modifier.fillMaxWidth()) {
        tabs.filter { it.isVisible }.forEach { tab ->
            Text(
                tab.actionLink.displayLabel,
                Modifier.weight(1f).selectable(tab.isSelected) { onTabClick(tab.actionLink.url) }.padding(vertical = 12.dp),
                color = if (tab.isSelected) MaterialTheme.colorScheme.primary else Color.Unspecified,
                textAlign = TextAlign.Center,
            )
        }
    }
}
