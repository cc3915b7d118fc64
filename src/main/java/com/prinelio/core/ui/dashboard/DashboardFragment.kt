/*
 * Builds the dashboard tab from DashboardViewModel's entries in Compose: a failed data download
 * replaces everything with its error message, no entries shows the empty state, and otherwise a
 * pull-to-refresh list draws each entry as a banner or as a card chosen by its data type. Every
 * card reports taps through openCard, which keeps only the URL and hands it to the nav trigger
 * repository as an action. The last known device location and the saved favourites are read while
 * composing; they decide whether map cards draw and which saved items are listed.
 */
package com.prinelio.core.ui.dashboard

import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.dispatch2.DispatchingAction
import app.effects.ConfigurationLambda
import app.map.CallbackAdapter
import app.network.config.MultiBlockFunction
import app.ui.callbacks.SwitchedCallback
import app.ui.callbacks2.SwitchInvoker
import app.ui.screens.EmptyStateScreen
import app.ui.screens.MessageContent
import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.data.repository.ManifestRepository.DataDownloadStatus
import com.prinelio.core.data.repository.PlacesRepository
import com.prinelio.core.model.local.dashboard.DashboardCardData
import com.prinelio.core.model.local.dashboard.DashboardEntry
import com.prinelio.core.model.local.nav.NavTrigger
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.dashboard.cards.DashboardCardFrame
import com.prinelio.core.ui.dashboard.cards.care.CareMapDashboardCard
import com.prinelio.core.ui.dashboard.cards.care.MapAndImageDashboardCard
import com.prinelio.core.ui.dashboard.cards.linklist.EHRDashboardCard
import com.prinelio.core.ui.dashboard.cards.linklist.LinkListTwoLinksAction
import com.prinelio.core.ui.dashboard.cards.linklist.LinkListUnlimitedDashboardCard
import com.prinelio.core.ui.dashboard.cards.saved.SavedProvidersDashboardCard
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.util.hasLocationPermission

/** The dashboard tab: a banner and cards; a card's link goes to the main screen, which opens what it names. */
class DashboardFragment : BaseFragment() {
    /**
     * Created on first use from this fragment's own store; no factory is given, so the view
     * model's all-default constructor applies and entries load from DashboardViewModel.store.
     */
    val viewModel: DashboardViewModel by lazy { ViewModelProvider.create(this)[DashboardViewModel::class] }

    /**
     * Collecting entries here makes the whole dashboard recompose whenever a reload replaces the
     * list.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { ConnectTheme { Dashboard(viewModel.entries.collectAsState().value) } } }

    /**
     * Each showing bumps refreshCount, so the view model's collector loads the entries again;
     * false keeps the pull indicator hidden.
     */
    override fun onFragmentShown() = viewModel.refresh(false)

    /**
     * Without permission, or when no fused fix is cached, mapLocation stays null and the CareMap
     * and MapAndImage cards are not drawn.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The map cards centre on the device's last known location (CallbackAdapter kind 25), when the app may read it.
        if (view.context.hasLocationPermission()) view.context.getSystemService(LocationManager::class.java)!!
            .getLastKnownLocation(LocationManager.FUSED_PROVIDER)?.let(CallbackAdapter(25) { viewModel.mapLocation.value = it as LatLng })
    }

    /**
     * Read through requireContext on each use, so it throws if the fragment is not attached.
     */
    private val app get() = requireContext().applicationContext as ConnectApp

    /**
     * Any URL a card or banner reports ends here, as a NavTrigger.Action for the repository to
     * carry out.
     */
    private fun openUrl(url: String) = app.navTriggerRepository.trigger(NavTrigger.Action(url))

    /**
     * The card data, title, image URL and extras are ignored; only the URL is used, and a card
     * with no URL does nothing.
     */
    private fun openCard(card: DashboardCardData, title: String?, url: String?, imageUrl: String?, extras: Map<String, Any>) {
        url?.let(::openUrl)
    }

    /** The entries, pulled down to refresh (SwitchInvoker's default kind); the empty state without any, the failure after a failed data load. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Dashboard(entries: List<DashboardEntry>) {
        // Branch order matters: a failed download wins even when entries exist, and the empty
        // state shows only when the download has not failed.
        when {
            // The last result is passed through MultiBlockFunction kind 18 and cast to Throwable;
            // a null message shows as empty text.
            app.manifestRepository.dataDownloadStatus.collectAsState().value == DataDownloadStatus.FAILED ->
                MessageContent(Modifier, (MultiBlockFunction(18)(app.manifestRepository.lastResult) as Throwable).message.orEmpty())()
            entries.isEmpty() -> EmptyStateScreen()
            else -> PullToRefreshBox(viewModel.isRefreshing.collectAsState().value, { SwitchInvoker(viewModel, 29)() }) {
                LazyColumn {
                    // No key is given, so list items are tracked by position.
                    items(entries) { entry ->
                        if (ConfigurationLambda(27)(entry) == true) {
                            // The check above picks the banner branch; an entry it accepts that is
                            // not a DashboardBanner makes this cast throw.
                            val banner = entry as DashboardEntry.DashboardBanner
                            // The arrow appears only when the banner has an action URL, which the
                            // arrow then opens; the body is empty.
                            DashboardCardFrame(Modifier, banner.message, banner.actionUrl?.let { { openUrl(it) } }) {}
                        } else {
                            // Every entry that is not a banner must be a Card; any other entry
                            // type throws here.
                            Card((entry as DashboardEntry.Card).data)
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun Card(data: DashboardCardData) {
        // Collected inside each card, so map cards appear as soon as a location arrives.
        val location = viewModel.mapLocation.collectAsState().value
        // Collected so the saved providers and saved places cards redraw when the favourites
        // change.
        val favorites = app.favoritesRepository.dataStore.data.collectAsState().value
        // For saved providers, the card's physicians are replaced by the repository's providers
        // for the favourite physician ids, keeping each one's physician.
        when (data) {
            is DashboardCardData.CareMap -> location?.let { CareMapDashboardCard(data, it, ::openCard) }
            is DashboardCardData.MapAndImage -> location?.let { MapAndImageDashboardCard(data, it, ::openCard) }
            is DashboardCardData.EHR -> EHRDashboardCard(Modifier, data, ::openCard)
            is DashboardCardData.SavedProviders -> SavedProvidersDashboardCard(Modifier,
                data.copy(physicians = app.providersRepository.getProviders(favorites.physicianIds).map { it.physician }), ::openCard)
            is DashboardCardData.LinkListUnlimited -> LinkListUnlimitedDashboardCard(Modifier, data, ::openCard)
            is DashboardCardData.LinkList -> DashboardCardFrame(Modifier, data.card.title, null) {
                // Each action's button runs SwitchedCallback kind 13 with openCard, that action's
                // URL and the whole card data.
                data.card.actions.forEach { LinkListTwoLinksAction(Modifier, it) { SwitchedCallback(::openCard, it.url, data, 13)() } }
            }
            is DashboardCardData.Link -> DashboardCardFrame(Modifier, data.card.lineTitle, { DispatchingAction(15, ::openCard, data)() }) {
                // listOfNotNull drops a missing pre or post title, so the body has zero, one or
                // two lines.
                listOfNotNull(data.card.linePreTitle, data.card.linePostTitle).forEach { Text(it) }
            }
            is DashboardCardData.SavedPlaces -> DashboardCardFrame(Modifier, data.title, { SwitchedCallback(::openCard, data.title, data, 15)() }) {
                // The starred places, as the favourites hold them; one not in the data is skipped.
                favorites.placeIds.mapNotNull { id -> PlacesRepository.store.value.places.find { it.id == id } }.forEach { Text(it.name) }
            }
        }
    }
}
