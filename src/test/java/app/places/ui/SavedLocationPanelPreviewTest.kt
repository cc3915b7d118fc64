/*
 * Checks that the saved location preview shows two place summaries, one built by hand and one
 * default, followed by Add place.
 */
package app.places.ui

import app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SavedLocationPanelPreviewTest {
    @Test
    fun showsTheHandBuiltAndDefaultSummaries() {
        val s = scene { SavedLocationPanelPreview() }
        assertEquals(listOf("Place", "Anytown, XX", "Place", "Anytown, XX", "Add place"), s.texts())
    }
}
