package com.prinelio.core.ui.places

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.ui.callbacks.ActionDispatcher2
import com.prinelio.core.R
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.places.search.PlaceSearchFragment
import com.prinelio.core.ui.places.search.panel.ExplorePanelSection
import com.prinelio.core.util.extensions.collectWithLifecycle
import kotlinx.coroutines.flow.MutableStateFlow

/** The places tab: hosts the place search fragment in its container; its Saved tab lists the saved places instead. */
class PlacesTabFragment : BaseFragment() {
    /** The search fragment once it has been added to the container. */
    var searchFragment: Fragment? = null
    /** The selected inner tab of the places tab. */
    val selectedTabIndex = MutableStateFlow(0)

    val placeSearchFragment: Lazy<PlaceSearchFragment> = lazy {
        childFragmentManager.findFragmentByTag(SEARCH_TAG) as? PlaceSearchFragment ?: PlaceSearchFragment()
    }
    val searchFragmentWithTag: Lazy<Pair<Fragment, String>> = lazy { placeSearchFragment.value to SEARCH_TAG }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(ComposeView(context).apply {
                setContent {
                    val selected = selectedTabIndex.collectAsState().value
                    ConnectTheme { Column {
                        TabRow(selected) { TABS.forEachIndexed { index, title -> Tab(index == selected, { selectedTabIndex.value = index }, text = { Text(title) }) } }
                        if (selected == 1) SavedPlaces()
                    } }
                }
            })
            addView(FrameLayout(context).apply { id = R.id.places_host_container })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withSearchFragment {}
        // The Saved tab shows in place of the search screen.
        collectWithLifecycle(selectedTabIndex) { view.findViewById<View>(R.id.places_host_container)!!.visibility = if (it == 0) View.VISIBLE else View.GONE }
    }

    /** The saved places: a click opens the place's detail on the Search tab, the remove button unsaves it. */
    @Composable
    private fun SavedPlaces() {
        val viewModel = placeSearchFragment.value.placeSearchViewModel.value
        val favorites by viewModel.favoritesRepository.dataStore.data.collectAsState()
        ExplorePanelSection(savedLocations = remember(favorites) { viewModel.savedLocations() }, onSelectLocation = { selectedTabIndex.value = 0 },
            onClickLocation = { location, _ -> selectedTabIndex.value = 0; ActionDispatcher2(4, viewModel.savedItemsData, location)() },
            onRemoveLocation = { location, _ -> viewModel.unsave(location) })
    }

    /** Adds the search fragment once the tab is started, if not yet added, then runs [action]. */
    fun withSearchFragment(action: () -> Any?) {
        runWhenAtLeast(Lifecycle.State.STARTED) {
            if (searchFragment == null) {
                val (fragment, tag) = searchFragmentWithTag.value
                if (!fragment.isAdded) {
                    childFragmentManager.beginTransaction().add(R.id.places_host_container, fragment, tag).commit()
                }
                searchFragment = fragment
            }
            action()
        }
    }

    private companion object {
        const val SEARCH_TAG = "placeSearch"
        val TABS = listOf("Search", "Saved")
    }
}
