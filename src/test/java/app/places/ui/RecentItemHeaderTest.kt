/*
 * Checks that the recent header renders its label, sits below small padding and reports each
 * click.
 */
package app.places.ui

import androidx.compose.foundation.lazy.LazyColumn
import app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecentItemHeaderTest {
    @Test
    fun showsTheRecentLabelBelowSmallPaddingAndReportsClicks() {
        var clicks = 0
        val header = RecentItemHeader { clicks++ }
        // Called as a composable: handed to item(content = header) it fails with AbstractMethodError.
        val s = scene { LazyColumn { item { header(this) } } }
        assertEquals(listOf("Recent"), s.texts())
        // Small padding puts the label's top at 8.
        assertEquals(8f, s.nodes().last().boundsInRoot.top)
        s.click("Recent")
        assertEquals(1, clicks)
    }
}
