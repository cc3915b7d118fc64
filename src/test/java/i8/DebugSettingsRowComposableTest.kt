/*
 * Runs DebugSettingsRowComposable with the normalping title and hint. Equal node ids show that
 * both texts are merged into one clickable node, and one click on Delay must call the click lambda
 * exactly once.
 */
package i8

import androidx.compose.runtime.currentComposer
import com.prinelio.core.R
import com.prinelio.core.platform.ui.theme.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugSettingsRowComposableTest {
    @Test
    fun rerunsTheRowWithItsTextsAndClick() {
        var clicks = 0
        val row = DebugSettingsRowComposable(R.string.normalping, R.string.normalpinghint, true, { clicks++ }, 0)
        themed(400, 100, { row(currentComposer, 0) }) {
            shot()
            val nodes = nodes()
            assertEquals(nodes.getValue("Delay").id, nodes.getValue("The notification is sent after this many seconds.").id)
            click("Delay")
        }
        assertEquals(1, clicks)
    }
}
