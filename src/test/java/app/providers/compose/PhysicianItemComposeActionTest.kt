/*
 * Robolectric test that PhysicianItemComposeAction, built with a modifier, three colors, a
 * physician with a booking link and a delete button, composes a row. The test checks the row's
 * texts and a sampled pixel, then presses the row's clickable node to reach the delete callback.
 */
package app.providers.compose

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.*
import com.prinelio.core.model.db.physician.*
import com.prinelio.core.ui.widget.SavedItemDeleteButton
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhysicianItemComposeActionTest {
    @Test
    fun recomposesThePhysicianRowWithItsColorsAndDeleteButton() {
        var deleted = 0
        val doctor = PhysicianWithAppointmentAction(Physician("1", "Dr. Ada Lee", null), "https://a.example/book")
        // Each Color is passed as its packed bits converted to Long, which is the form the
        // action's constructor takes.
        val (blue, white, yellow) = listOf(Color.Blue, Color.White, Color.Yellow).map { it.value.toLong() }
        val action = PhysicianItemComposeAction(Modifier, blue, white, yellow, 1, doctor, SavedItemDeleteButton { deleted++ }, 0, 0)
        val s = scene { action.invoke(currentComposer, 0) }
        assertEquals(listOf("Dr. Ada Lee", "Book an appointment"), s.texts())
        // A pixel near the top-left corner shows that the first color, blue, reaches the drawn
        // output.
        assertEquals(BLUE, s.pixel(2, 2))
        // A click without text presses the clickable node. The counter proves the delete button's
        // lambda ran exactly once.
        s.click()
        assertEquals(1, deleted)
    }
}
