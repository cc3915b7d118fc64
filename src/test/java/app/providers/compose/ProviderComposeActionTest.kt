/*
 * Robolectric test that ProviderComposeAction composes a titled section: a See all control, one
 * row per physician, and extra composable content below. Pressing See all must call the given
 * lambda.
 */
package app.providers.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.*
import com.prinelio.core.model.db.physician.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProviderComposeActionTest {
    @Test
    fun recomposesTheSectionWithItsTitleRowsContentAndSeeAll() {
        var seeAll = 0
        val extra: @Composable () -> Unit = { Text("More below") }
        val (blue, white, yellow) = listOf(Color.Blue, Color.White, Color.Yellow).map { it.value.toLong() }
        val doctors = listOf(PhysicianWithAppointmentAction(Physician("1", "Dr. Ada Lee", null), null))
        // The composable lambda is cast through Any to the Composer-and-Int function shape it has
        // at run time, because the constructor takes that form.
        @Suppress("UNCHECKED_CAST")
        val action = ProviderComposeAction(Modifier, blue, white, yellow, "Saved", doctors, { seeAll++ }, extra as Any as Function2<Composer, Int, Unit>, 0, 0)
        val s = scene { action.invoke(currentComposer, 0) }
        // The order shows the title and See all come first, then the physician rows, then the
        // extra content.
        assertEquals(listOf("Saved", "See all", "Dr. Ada Lee", "More below"), s.texts())
        assertEquals(BLUE, s.pixel(2, 2))
        s.click("See all")
        assertEquals(1, seeAll)
    }
}
