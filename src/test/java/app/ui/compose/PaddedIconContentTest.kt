/*
 * Runs the shared inset check on both padded icons, expecting each to be clear at the slot's edge
 * and drawn at its centre.
 */
package app.ui.compose

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaddedIconContentTest {
    @Test
    fun fillsTheSlotInsideItsPadding() = assertFillsSlotInset { PaddedIconContent(this) }

    @Test
    fun altFillsTheSlotInsideItsPadding() = assertFillsSlotInset { PaddedIconAltContent(this) }
}
