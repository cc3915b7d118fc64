package app.ui.callbacks

import androidx.fragment.app.FragmentActivity
import com.prinelio.core.ui.base.BaseFragment
import com.prinelio.core.ui.navbar.NavBarFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SwitchedCallbackTest {
    class TabFragment : BaseFragment()

    @Test
    fun kind0AddsTabOnceUnderItsTagAndShowsIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val navBar = NavBarFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, navBar, "navbar").commitNow()
        ShadowLooper.idleMainLooper()
        var built = 0
        val factory = { built++; TabFragment() }
        SwitchedCallback(navBar, "tab", factory, 0).invoke()
        ShadowLooper.idleMainLooper()
        val tab = navBar.childFragmentManager.findFragmentByTag("tab")
        assertSame(tab, navBar.currentFragment)
        SwitchedCallback(navBar, "tab", factory, 0).invoke()
        assertEquals(1, built)
    }
}
