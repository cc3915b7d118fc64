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
import com.prinelio.core.ui.base.BaseFragment
import kotlinx.coroutines.flow.MutableStateFlow
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** The providers tab: search and saved providers, one at a time. */
class ProvidersTabFragment : BaseFragment() {
    val selectedTabIndex = MutableStateFlow(0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { ConnectTheme { TabContent(true) } } }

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
