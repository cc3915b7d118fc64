/*
 * Checks that the label renders its text when used as a sticky header in a lazy column.
 */
package app.places.ui

import androidx.compose.foundation.lazy.LazyColumn
import app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StickyHeaderLabelTest {
    @Test
    fun showsTheLabelAsAStickyHeader() {
        val s = scene { LazyColumn { stickyHeader { StickyHeaderLabel("Nearby") } } }
        assertEquals(listOf("Nearby"), s.texts())
    }
}
