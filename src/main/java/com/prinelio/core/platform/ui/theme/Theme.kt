package com.prinelio.core.platform.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import app.haze.logging.HazeDefaultsProvider

/**
 * The app's theme: provides [colors] (by default the app's dark set) to [ConnectTheme] readers,
 * and sets Material's theme from the same colors, type and shapes.
 */
@Composable
fun ConnectTheme(
    colors: ConnectColors = remember { HazeDefaultsProvider(22).invoke() as ConnectColors },
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(LocalConnectColors provides colors) {
        MaterialTheme(
            colorScheme = colors.material,
            typography = ConnectTheme.typography,
            shapes = ConnectTheme.shapes,
            content = content,
        )
    }
}
