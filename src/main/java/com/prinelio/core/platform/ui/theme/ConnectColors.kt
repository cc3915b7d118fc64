/*
 * Bundles a Material color scheme with extended colors. The shortcut getters read through to the
 * Material scheme on each access.
 */
package com.prinelio.core.platform.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Stable

@Stable
data class ConnectColors(
    val material: ColorScheme,
    val extended: ExtendedColorScheme,
) {
    val onSurface get() = material.onSurface
    val primary get() = material.primary
    val surface get() = material.surface
}
