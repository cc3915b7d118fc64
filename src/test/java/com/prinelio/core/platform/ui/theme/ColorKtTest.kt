/*
 * Expects readableTextColor to pick the theme's onSurface for white and brandMint, and white for
 * black and brandNavy. Reading ConnectTheme.connectColors without the theme should fail with "No
 * ConnectColors provided".
 */
package com.prinelio.core.platform.ui.theme

import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.graphics.Color
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorKtTest {
    @Test
    fun readableTextColourAndNoColoursWithoutAProvider() {
        val got = mutableListOf<Color>()
        var onSurface = Color.Unspecified
        themed(10, 10, {
            onSurface = ConnectTheme.connectColors.onSurface
            // onSurface is captured in the same composition, so the expected colour comes from the
            // same theme.
            got += listOf(Color.White, brandMint, Color.Black, brandNavy).map { readableTextColor(it) }
        }) {}
        assertEquals(listOf(onSurface, onSurface, Color.White, Color.White), got)
        val failure = assertThrows(IllegalStateException::class.java) { ImageComposeScene(10, 10) { ConnectTheme.connectColors }.close() }
        assertEquals("No ConnectColors provided", failure.message)
    }
}
