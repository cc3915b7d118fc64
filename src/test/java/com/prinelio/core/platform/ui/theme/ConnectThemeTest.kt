package com.prinelio.core.platform.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.ImageComposeScene
import app.haze.logging.HazeDefaultsProvider
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectThemeTest {
    @Test
    fun readsTheThemesColoursAndTheDefaultDimensions() {
        val colors = (HazeDefaultsProvider(22).invoke() as ConnectColors).copy()
        val read = mutableListOf<Any>()
        ImageComposeScene(10, 10) {
            ConnectTheme(colors) {
                read.addAll(listOf(ConnectTheme.connectColors, ConnectTheme.typography, ConnectTheme.shapes, ConnectTheme.spacings,
                    ConnectTheme.elevations, ConnectTheme.sizes, MaterialTheme.colorScheme))
            }
        }.close()
        assertEquals(listOf(colors, typography, shapes, Spacings(), Elevations(), Sizes(), colors.material), read)
        assertSame(colors, read[0])
    }
}
