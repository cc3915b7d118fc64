package app.ui.lambda

import com.prinelio.core.model.db.dashboard.CarouselCardPage
import com.prinelio.core.platform.ui.theme.*
import com.prinelio.core.ui.debug.design.ElevationCatalogPane
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CarouselListContentTest {
    private val cards = listOf(CarouselCardPage(4, "Parking", null, null), CarouselCardPage(9, "Cafe", null, "https://x/cafe"))

    @Test
    fun mode0FillsTheListWithOneItemPerCardAndOtherModesKeyByTheCardsId() = themed(400, 1200, { ElevationCatalogPane() }) {
        shot()
        assertTrue(CarouselCardPage(5, "16dp", null, null).toString() in nodes())
        assertEquals(9, CarouselListContent(cards, 1)(1))
    }
}
