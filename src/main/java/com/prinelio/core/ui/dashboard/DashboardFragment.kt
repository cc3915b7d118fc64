package com.prinelio.core.ui.dashboard

import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.map.CallbackAdapter
import com.google.android.gms.maps.model.LatLng
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.model.local.dashboard.DashboardCardData
import com.prinelio.core.model.local.dashboard.DashboardEntry
import com.prinelio.core.model.local.nav.NavTrigger
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.dashboard.cards.DashboardCardFrame
import com.prinelio.core.ui.dashboard.cards.care.CareMapDashboardCard
import com.prinelio.core.ui.dashboard.cards.care.MapAndImageDashboardCard
import com.prinelio.core.ui.dashboard.cards.linklist.EHRDashboardCard
import com.prinelio.core.ui.dashboard.cards.linklist.LinkListUnlimitedDashboardCard
import com.prinelio.core.ui.dashboard.cards.saved.SavedProvidersDashboardCard
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.util.hasLocationPermission

/** The dashboard tab: a banner and cards; a card's link goes to the main screen, which opens what it names. */
class DashboardFragment : BaseFragment() {
    val viewModel: DashboardViewModel by lazy { ViewModelProvider.create(this)[DashboardViewModel::class] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { ConnectTheme { Dashboard(viewModel.entries.collectAsState().value) } } }

    override fun onFragmentShown() = viewModel.refresh(false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The map cards centre on the device's last known location (CallbackAdapter kind 25), when the app may read it.
        if (view.context.hasLocationPermission()) view.context.getSystemService(LocationManager::class.java)!!
            .getLastKnownLocation(LocationManager.FUSED_PROVIDER)?.let(CallbackAdapter(25) { viewModel.mapLocation.value = it as LatLng })
    }

    private fun openUrl(url: String) = (requireContext().applicationContext as ConnectApp).navTriggerRepository.trigger(NavTrigger.Action(url))

    private fun openCard(card: DashboardCardData, title: String?, url: String?, imageUrl: String?, extras: Map<String, String>) {
        url?.let(::openUrl)
    }

    @Composable
    private fun Dashboard(entries: List<DashboardEntry>) {
        LazyColumn {
            items(entries) { entry ->
                when (entry) {
                    is DashboardEntry.DashboardBanner -> DashboardCardFrame(Modifier, entry.message, entry.actionUrl?.let { { openUrl(it) } }) {}
                    is DashboardEntry.Card -> Card(entry.data)
                }
            }
        }
    }

    @Composable
    private fun Card(data: DashboardCardData) {
        val location = viewModel.mapLocation.collectAsState().value
        when (data) {
            is DashboardCardData.CareMap -> location?.let { CareMapDashboardCard(data, it, ::openCard) }
            is DashboardCardData.MapAndImage -> location?.let { MapAndImageDashboardCard(data, it, ::openCard) }
            is DashboardCardData.EHR -> EHRDashboardCard(Modifier, data, ::openCard)
            is DashboardCardData.LinkListUnlimited -> LinkListUnlimitedDashboardCard(Modifier, data, ::openCard)
            is DashboardCardData.SavedProviders -> SavedProvidersDashboardCard(Modifier, data, ::openCard)
            is DashboardCardData.LinkList -> LinkListUnlimitedDashboardCard(Modifier, DashboardCardData.LinkListUnlimited(data.card), ::openCard)
            is DashboardCardData.Link -> DashboardCardFrame(Modifier, data.card.lineTitle, { openCard(data, data.card.lineTitle, data.card.actionUrl, null, emptyMap()) }) {
                listOfNotNull(data.card.linePreTitle, data.card.linePostTitle).forEach { Text(it) }
            }
            is DashboardCardData.SavedPlaces -> DashboardCardFrame(Modifier, data.title, null) { data.places.forEach { Text(it.toString()) } }
        }
    }
}
