/*
 * Checks the page's progress bar after 45 percent progress is reported through the web view's
 * chrome client. The pixel at x 170 must have the filled colour and the pixel at x 190 the
 * unfilled one, both on row 2 of the bar.
 */
package app.effects

import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.*
import com.prinelio.core.ui.webview.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class DrawWithContentBlockTest {
  @Test
  fun tintsDrawnContentUpToFraction() {
    val page = WebViewFragment().also { Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }.view as ViewGroup
    val web = page.getChildAt(0) as WebView
    // Reported through the shadow's chrome client, the same path the page uses while it loads.
    Shadows.shadowOf(web).webChromeClient.onProgressChanged(web, 45)
    assertEquals(listOf(0xff7d3c98.toInt(), 0xffedf3f6.toInt()), shown(page.getChildAt(1)).run { listOf(pixel(170, 2), pixel(190, 2)) })
  }
}
