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
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** The nav bar's more menu: the tabs that do not fit the bar, each opening its link. */
class MoreMenuFragment : BaseFragment() {
    private val navBarViewModel get() = (parentFragment as NavBarFragment).navBarViewModel.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { ConnectTheme {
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
            } }
        }

    /** Whether the menu is shown; told to its nav bar now if attached, else once it is created. */
    private var isOpen = false
        set(value) {
            field = value
            (parentFragment as? NavBarFragment)?.navBarViewModel?.value?.isMoreMenuOpen?.value = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isOpen = isOpen
    }

    override fun onFragmentShown() {
        isOpen = true
    }

    override fun onFragmentHidden() {
        isOpen = false
    }
}
