/*
 * Checks that the recent items header shows its title with medium padding and calls the help
 * callback when clicked.
 */
package app.places.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.Modifier
import app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecentItemsHeaderItemTest {
    @Test
    fun showsTheTitleInsideMediumPaddingWithAHelpButton() {
        var help = 0
        val s = scene { LazyColumn { item { RecentItemsHeaderItem(Modifier) { help++ } } } }
        assertEquals(listOf("Recent places"), s.texts())
        // Medium padding gives a left edge of 16.
        assertEquals(16f, s.left("Recent places"))
        s.click()
        assertEquals(1, help)
    }
}
