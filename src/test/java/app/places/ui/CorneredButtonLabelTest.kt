package app.places.ui

import androidx.compose.foundation.layout.Row
import app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CorneredButtonLabelTest {
    @Test
    fun showsTheAddEventLabel() {
        val s = scene { Row { CorneredButtonLabel() } }
        assertEquals(listOf("Add event"), s.texts())
    }
}
