/*
 * Fills a LazyRow with ElevationRowContent for elevations 0, 4 and 12. The labels should be laid
 * out left to right, with the first two starting 88 pixels apart.
 */
package app.ui.lambda

import androidx.compose.foundation.lazy.LazyRow
import com.prinelio.core.platform.ui.theme.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ElevationRowContentTest {
    @Test
    fun fillsTheRowWithOneSamplePerElevationInOrder() = themed(400, 120, { LazyRow(content = ElevationRowContent(listOf(0f, 4f, 12f), 6f)::invoke) }) {
        shot()
        val left = listOf("0dp", "4dp", "12dp").map { nodes().getValue(it).boundsInRoot.left }
        assertEquals(left.sorted(), left)
        assertEquals(88f, left[1] - left[0])
    }
}
