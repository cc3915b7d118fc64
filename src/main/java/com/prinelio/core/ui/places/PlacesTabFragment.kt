package com.prinelio.core.ui.places

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.prinelio.core.R
import com.prinelio.core.platform.ui.theme.ConnectTheme
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.places.search.PlaceSearchFragment
import kotlinx.coroutines.flow.MutableStateFlow

/** The places tab: hosts the place search fragment in its container. */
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
                    ConnectTheme {
                        TabRow(selected) { TABS.forEachIndexed { index, title -> Tab(index == selected, { selectedTabIndex.value = index }, text = { Text(title) }) } }
                    }
                }
            })
            addView(FrameLayout(context).apply { id = R.id.places_host_container })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        withSearchFragment {}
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
