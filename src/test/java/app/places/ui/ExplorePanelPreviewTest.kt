/*
 * Checks that the explore panel preview shows, in order, the hint, four actions, a saved place
 * with Add place and the recent places header with one place.
 */
package app.places.ui

import app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExplorePanelPreviewTest {
    @Test
    fun showsTheExpandedPanelWithActionsSavedPlaceAndRecent() {
        val s = scene(600, 500) { ExplorePanelPreview() }
        assertEquals("hint|Action 1|Action 2|Action 3|Action 4|Place|Anytown, XX|Add place|Recent places|Place".split("|"), s.texts())
    }
}
