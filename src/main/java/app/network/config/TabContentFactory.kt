package app.network.config

import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.dashboard.DashboardFragment

/** Makes the fragment of a nav bar tab: 12 the dashboard, 11 the more menu. */
class TabContentFactory(private val kind: Int) : () -> BaseFragment {
    override fun invoke(): BaseFragment = if (kind == 12) DashboardFragment() else MoreMenuFragment()
}
