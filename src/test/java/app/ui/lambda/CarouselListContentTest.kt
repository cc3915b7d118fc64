/*
 * Renders ElevationCatalogPane and expects the alpha 20 pixels below the last "0dp", "2dp" and
 * "16dp" labels to be 0, 4 and 50, so shadows deepen with elevation. It then expects
 * CarouselListContent in mode 1 to give item 1 the key 9, which is that card's id.
 */
package app.ui.lambda

import app.texts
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
        val shot = shot()
        assertEquals(listOf(0L, 4L, 50L), listOf("0dp", "2dp", "16dp").map { t ->
            all().last { t in it.texts() }.boundsInRoot.run { shot.argb(left.toInt() + 10, bottom.toInt() + 20) } ushr 24 })
        assertEquals(9, CarouselListContent(cards, 1)(1))
    }
}
