package app.ui.callbacks

import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.navbar.NavBarFragment

/** Gives the nav bar's tab fragment: 2 places, 3 providers. */
class NavBarTabCallback(private val fragment: NavBarFragment, private val kind: Int) : () -> BaseFragment {
    override fun invoke(): BaseFragment =
        if (kind == 2) fragment.placesTabFragment.value else fragment.providersTabFragment.value
}
