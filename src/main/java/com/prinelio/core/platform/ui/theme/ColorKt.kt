/*
 * Holds fixed brand colors, the composition local that carries ConnectColors, and a helper that
 * picks a text color for a background. The local has no usable default, so colors must be provided
 * above any code that reads them.
 */
package com.prinelio.core.platform.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils

// ConnectTheme colors
val brandPurple = Color(0xFF7D3C98)
val brandBlue = Color(0xFF2E86C1)
val brandTeal = Color(0xFF5091CD)
val brandSlate = Color(0xFF454E58)
val brandLavender = Color(0xFF7C8B9B)
val brandMint = Color(0xFFEDF3F6)
val brandOverlay = Color(0x787C8B9D)
val brandSand = Color(0xFFF12043)
val brandForest = Color(0xFF1DA965)
val brandSky = Color(0xFF0D6AFF)
val brandNavy = Color(0xFF0E3DB6)
val brandRose = Color(0xFFFEBB11)

// Fallback read when no ConnectColors has been provided.
val lazyColorSet: Lazy<ConnectColors> = lazy { error("No ConnectColors provided") }

/**
 * Reading this with no provider above it evaluates lazyColorSet, which throws
 * IllegalStateException.
 */
internal val LocalConnectColors = staticCompositionLocalOf { lazyColorSet.value }

/**
 * Backgrounds with luminance 0.5 or higher get the theme's onSurface. Darker ones get white
 * without reading the theme local.
 */
@Composable
fun readableTextColor(color: Color): Color {
    // Use luminance threshold around 0.5 — darken when it's quite bright.
    return if (ColorUtils.calculateLuminance(color.toArgb()) >= 0.5) ConnectTheme.connectColors.onSurface else Color.White
}
