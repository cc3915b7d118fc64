package app.network.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.prinelio.core.app.di.actionHandler
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.navbar.NavBarFragment

/** The nav bar's more menu: the tabs that do not fit the bar, each opening its link. */
class MoreMenuFragment : BaseFragment() {
    private val navBarViewModel get() = (parentFragment as NavBarFragment).navBarViewModel.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val tabs = navBarViewModel.tabs.collectAsState().value.filter { !it.isVisible }
                Column {
                    tabs.forEach { tab ->
                        Text(
                            tab.actionLink.displayLabel,
                            Modifier.fillMaxWidth().clickable {
                                actionHandler(context).handleLink(context, tab.actionLink.url)
                            }.padding(16.dp),
                        )
                    }
                }
            }
        }

    override fun onFragmentShown() {
        navBarViewModel.isMoreMenuOpen.value = true
    }

    override fun onFragmentHidden() {
        navBarViewModel.isMoreMenuOpen.value = false
    }
}
