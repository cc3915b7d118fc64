/*
 * Builds ScrollableDividedColumn with a 200-pixel height cap, eight items and a close callback. It
 * expects the tallest node to stop at 200 and the scroll state to gain range. A tap on "Level 2"
 * should report index 2, and a click with no label should call close once.
 */
package app.ui.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import app.*
import com.prinelio.core.platform.ui.theme.ConnectTheme
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScrollableDividedColumnTest {
    @Test
    fun showsHeaderAndScrollableItemsCappedAtMaxHeight() {
        var closed = 0
        val clicked = mutableListOf<Int>()
        val scroll = ScrollState(0)
        val column = ScrollableDividedColumn(200f, { closed++ }, scroll, mutableStateOf(60.dp), MutableList(8) { "Level $it" }, 1) { clicked += it }
        val s = scene(160, 300) { ConnectTheme { column() } }
        assertEquals(200, s.nodes().maxOf { it.size.height })
        assertTrue(scroll.maxValue > 0)
        s.click("Level 2")
        s.click()
        assertEquals(listOf(2) to 1, clicked to closed)
    }
}
