/*
 * Expects MessageContent with 10 pixels of top padding to show its fixed title at y = 34, centred
 * in the 300-pixel width. The given detail text should sit 16 pixels below the title's bottom.
 */
package app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinelio.core.platform.ui.theme.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageContentTest {
    @Test
    fun showsFixedTitleOverTheGivenDetailCentred() = themed(300, 200, { MessageContent(Modifier.padding(top = 10.dp), "Server said no")() }) {
        shot()
        val title = nodes().getValue("Unable to load content").boundsInRoot
        val detail = nodes().getValue("Server said no").boundsInRoot
        assertEquals(34f, title.top)
        assertEquals(title.bottom + 16, detail.top)
        assertEquals(150f, title.center.x, 1f)
    }
}
