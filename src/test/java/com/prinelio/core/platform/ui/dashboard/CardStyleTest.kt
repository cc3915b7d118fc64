/*
 * Checks the dashboard card parts. The divider should be inset from the left and drawn in the
 * black content colour at reduced alpha, and a title row should be clickable only when it is given
 * an action. A card surface should fill the width inside its padding and have rounded corners.
 */
package com.prinelio.core.platform.ui.dashboard

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.*
import androidx.compose.ui.unit.dp
import com.prinelio.core.platform.ui.theme.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardStyleTest {
    @Test
    fun dividerIsInsetInFadedContentColorAndTitleRowsShowAnArrowOnlyWithAnAction() {
        var actions = 0
        themed(300, 120, {
            CompositionLocalProvider(LocalContentColor provides Color.Black) {
                Column { CardDivider(); CardTitleRow("Parking", onAction = { actions++ }); CardTitleRow("Cafe") }
            }
        }) {
            val px = shot()
            assertEquals(0L, px.argb(8, 0))
            // 0x4D is 77 of 255, about 30% alpha, over black colour bits.
            assertEquals(0x4D000000L, px.argb(50, 0))
            click("Parking")
            // The row without onAction has no click action, and the row that has one must fire
            // exactly once.
            assertNull(nodes().getValue("Cafe").config.getOrNull(SemanticsActions.OnClick))
        }
        assertEquals(1, actions)
    }

    @Test
    fun surfaceFillsTheWidthInsideItsPaddingWithRoundedCorners() = themed(200, 100, {
        Column { CardSurface(Color.Blue, Color.White) { Spacer(Modifier.height(60.dp)) } }
    }) {
        val px = shot()
        val blue = Color.Blue.value.toLong() ushr 32
        // Clear at x = 8 and blue at 17 and 183 puts the padding edge between them, and (17, 17)
        // is expected to fall outside the rounded corner.
        assertEquals(listOf(0L, blue, blue), listOf(px.argb(8, 40), px.argb(17, 40), px.argb(183, 40)))
        assertNotEquals(blue, px.argb(17, 17))
    }
}
