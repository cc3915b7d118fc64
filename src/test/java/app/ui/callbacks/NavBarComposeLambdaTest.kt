package app.ui.callbacks

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class NavBarComposeLambdaTest {
    @OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
    @Test
    fun restartsNavBarWithItsSlot() {
        val tabs: @Composable RowScope.() -> Unit = { Text("Home"); Text("Map") }
        val content: Any = tabs
        val bar = NavBarComposeLambda::class.java.constructors.single()
            .newInstance(Color.Red.value.toLong(), Color.White.value.toLong(), 0f, PaddingValues(12.dp), content, 0) as NavBarComposeLambda
        val scene = ImageComposeScene(200, 60, Density(1f)) { bar.invoke(currentComposer, 0) }
        try {
            scene.render()
            assertEquals(listOf("Home", "Map"), scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(true) }
                .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.single()?.text })
        } finally { scene.close() }
    }
}
