package i8

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsProperties.ToggleableState
import androidx.compose.ui.state.ToggleableState.On
import com.prinelio.core.platform.ui.theme.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugSettingsPaneComposableTest {
    @Test
    fun rerunsTheFlagsPaneWiredByPosition() {
        val got = mutableListOf<String>()
        fun on(name: String) = { v: Boolean -> got += "$name $v" }
        val pane = DebugSettingsPaneComposable(Modifier, {}, true, on("one"), false, on("two"), true, false,
            on("three"), true, false, on("four"), true, on("five"), 0, 0)
        themed(400, 500, { pane(currentComposer, 0) }) {
            shot()
            val switches = all().filter { ToggleableState in it.config }.sortedBy { it.boundsInRoot.top }
            assertEquals(listOf(true, false, false, false, true), switches.map { it.config[ToggleableState] == On })
            switches.forEach { act(it) }
        }
        assertEquals(listOf("one false", "two true", "three true", "four true", "five false"), got)
    }
}
