/*
 * Shows the nav bar's more menu as a Compose list and reports its open state to the parent nav
 * bar. onCreateView reads the menu entries through the app's menu repository. Each entry becomes a
 * full-width clickable row that fires a navigation trigger with the entry's URL. The show and hide
 * callbacks set isOpen, whose setter pushes the value to the nav bar's view model.
 */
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.ui.callbacks2.SwitchInvoker
import com.prinelio.core.app.ConnectApp
import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.model.local.nav.NavTrigger
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** The nav bar's more menu: the menu entries of the last data load, each opening its link through the main screen. */
class MoreMenuFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { ConnectTheme {
                val app = context.applicationContext as ConnectApp
                // The invoker's untyped result is cast unchecked to a list of links; a result that
                // is not a list throws here.
                @Suppress("UNCHECKED_CAST")
                val entries = SwitchInvoker(app.menuRepository, 9).invoke() as List<ActionLink>
                Column {
                    entries.forEach { entry ->
                        Text(
                            entry.displayLabel,
                            Modifier.fillMaxWidth().clickable {
                                // A click does not navigate by itself; it hands the entry's URL to
                                // the app-wide trigger repository.
                                app.navTriggerRepository.trigger(NavTrigger.Action(entry.url))
                            }.padding(16.dp),
                        )
                    }
                }
            } }
        }

    /** Whether the menu is shown; told to its nav bar now if attached, else once it is created. */
    private var isOpen = false
        set(value) {
            // The value is stored first so it is kept even while there is no NavBarFragment parent
            // or view model; in that case the nav bar is not told.
            field = value
            (parentFragment as? NavBarFragment)?.navBarViewModel?.value?.isMoreMenuOpen?.value = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The self-assignment only reruns the setter, so the stored value is passed on now that
        // the fragment exists.
        isOpen = isOpen
    }

    override fun onFragmentShown() {
        isOpen = true
    }

    override fun onFragmentHidden() {
        isOpen = false
    }
}
