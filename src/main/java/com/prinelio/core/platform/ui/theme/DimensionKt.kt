/*
 * Creates one default instance each of Sizes, Spacings and Elevations and exposes them as static
 * composition locals, which readers get unless a provider overrides them.
 */
package com.prinelio.core.platform.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf

private val sizes = Sizes()

private val spacings: Spacings = Spacings()

private val elevations = Elevations()

internal val LocalSizes = staticCompositionLocalOf { sizes }

internal val LocalSpacings = staticCompositionLocalOf { spacings }

internal val LocalElevations = staticCompositionLocalOf { elevations }
