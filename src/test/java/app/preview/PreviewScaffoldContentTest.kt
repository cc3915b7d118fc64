/*
 * Checks that the preview scaffold finds a composable by class and method name, calls it with the
 * argument at the chosen index and places it inside the given padding.
 */
package app.preview

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.unit.dp
import app.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The previewed composable the preview tests name by class and method. */
@Composable
fun Greeting(name: String) = Text("Hello $name")

/**
 * Kotlin places this file's top-level functions, including Greeting, in a class named after the
 * file with a Kt suffix.
 */
const val PREVIEWS = "app.preview.PreviewScaffoldContentTestKt"

@RunWith(RobolectricTestRunner::class)
class PreviewScaffoldContentTest {
    @Test
    fun invokesThePreviewWithTheSelectedArgumentInsideThePadding() {
        val index = mutableIntStateOf(1)
        // Index 1 selects "b", so only that greeting should render.
        val s = scene { PreviewScaffoldContent(PREVIEWS, "Greeting", arrayOf("a", "b"), index)(PaddingValues(10.dp)) }
        assertEquals(listOf("Hello b"), s.texts())
        assertEquals(10f, s.left("Hello b"))
    }
}
