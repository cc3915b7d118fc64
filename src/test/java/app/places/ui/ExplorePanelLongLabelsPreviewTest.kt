/*
 * Checks that the long-labels preview renders eight action chips, the second with a longer label.
 */
package app.places.ui

import app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExplorePanelLongLabelsPreviewTest {
    @Test
    fun showsEightActionChipsOneWithALongLabel() {
        val s = scene(2000, 100) { ExplorePanelLongLabelsPreview() }
        assertEquals((1..8).map { if (it == 2) "Action 2 with a longer label" else "Action $it" }, s.texts())
    }
}
