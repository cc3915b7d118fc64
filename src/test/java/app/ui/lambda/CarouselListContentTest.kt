package app.ui.lambda

import androidx.compose.foundation.lazy.*
import com.prinelio.core.model.db.dashboard.CarouselCardPage
import com.prinelio.core.platform.ui.theme.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CarouselListContentTest {
    private val cards = listOf(CarouselCardPage(4, "Parking", null, null), CarouselCardPage(9, "Cafe", null, "https://x/cafe"))

    @Test
    fun mode0FillsTheListWithOneItemPerCardAndOtherModesKeyByTheCardsId() = themed(400, 300, {
        LazyColumn(content = CarouselListContent(cards, 0)::invoke)
    }) {
        shot()
        assertTrue(nodes().keys.containsAll(cards.map { it.toString() }))
        assertEquals(9, CarouselListContent(cards, 1)(1))
    }
}
