/*
 * Checks that the two button labels show as Add place and Add event side by side in one row.
 */
package app.places.ui

import androidx.compose.foundation.layout.Row
import app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContainedButtonLabelTest {
    @Test
    fun showsTheAddPlaceAndTheCorneredAddEventLabels() {
        val s = scene { Row { ContainedButtonLabel(); CorneredButtonLabel() } }
        assertEquals(listOf("Add place", "Add event"), s.texts())
    }
}
