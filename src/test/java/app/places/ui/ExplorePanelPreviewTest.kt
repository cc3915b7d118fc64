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
        assertEquals(listOf("hint") + (1..4).map { "Action $it" } + listOf("Place", "Anytown, XX", "Add place", "Recent places", "Place"), s.texts())
    }
}
