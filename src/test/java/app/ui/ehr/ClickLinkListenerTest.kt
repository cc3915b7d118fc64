/*
 * Expects ClickLinkListener to run its callback once for a clickable link, whatever the link's
 * tag.
 */
package app.ui.ehr

import androidx.compose.ui.text.LinkAnnotation
import org.junit.Assert.assertEquals
import org.junit.Test

class ClickLinkListenerTest {
    @Test
    fun anyLinkRunsTheCallback() {
        var clicks = 0
        ClickLinkListener { clicks++ }.onClick(LinkAnnotation.Clickable("terms", null, null))
        assertEquals(1, clicks)
    }
}
