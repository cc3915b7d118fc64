package com.prinelio.core.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.dispatch3.ActionRunner
import app.places.internal.FragmentAttachListener
import com.prinelio.core.ui.base.BaseActivity
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.navbar.NavBarFragment
import com.prinelio.core.ui.webview.WebViewFragment
import com.prinelio.core.util.navigation.ActionHandler
import kotlinx.coroutines.flow.MutableStateFlow

/** The main screen: hosts the nav bar fragment and any popup fragments above it. */
class MainActivity : BaseActivity<MainViewModel>() {
    /** Whether the bottom navigation shows; follows the current fragment on every attach. */
    val showNavigation = MutableStateFlow(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.addFragmentOnAttachListener(FragmentAttachListener(this, 1))
        val navBar = ActionRunner(this, 23).invoke() as NavBarFragment
        if (!navBar.isAdded) {
            supportFragmentManager.beginTransaction().add(CONTAINER_ID, navBar, NAV_BAR_TAG).commit()
        }
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /** Opens a web page asked for by [ActionHandler.openWebView] over the nav bar. */
    private fun handleIntent(intent: Intent?) {
        val url = intent?.getStringExtra(ActionHandler.EXTRA_WEB_URL) ?: return
        showPopup(WebViewFragment().apply { arguments = Bundle().apply { putString("url", url) } })
    }

    /** The fragment the user sees: the top popup (one being attached has no view yet), else the nav bar's current tab. */
    fun currentFragment(): BaseFragment? {
        val fragments = supportFragmentManager.fragments
        val popup = fragments.lastOrNull { it !is NavBarFragment && (it.isVisible || it.view == null) }
        if (popup != null) return popup as? BaseFragment
        return fragments.filterIsInstance<NavBarFragment>().firstOrNull()?.currentFragment
    }

    /** Shows [fragment] over the nav bar, removable with back. */
    fun showPopup(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(CONTAINER_ID, fragment)
            .addToBackStack(null)
            .commit()
    }

    private companion object {
        const val CONTAINER_ID = android.R.id.content
        const val NAV_BAR_TAG = "navBar"
    }
}
