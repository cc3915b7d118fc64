/*
 * Builds a NavBarComposeLambda by reflection from its single constructor, passing two colors as
 * longs, a float, padding, a row slot typed as Any and a final int. It then composes the lambda in
 * a 200 by 60 scene and checks that the slot's two texts appear in order.
 */
package app.ui.callbacks

import androidx.compose.foundation.layout.*
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class NavBarComposeLambdaTest {
    @Test
    fun restartsNavBarWithItsSlot() {
        val tabs: @Composable RowScope.() -> Unit = { Text("Home"); Text("Map") }
        val content: Any = tabs
        val bar = NavBarComposeLambda::class.java.constructors.single()
            .newInstance(Color.Red.value.toLong(), Color.White.value.toLong(), 0f, PaddingValues(12.dp), content, 0) as NavBarComposeLambda
        assertEquals(listOf("Home", "Map"), scene(200, 60) { bar.invoke(currentComposer, 0) }.texts())
    }
}
