/*
 * The theme's corner shapes, with radii rising from 4 to 28 dp, and the composition local that
 * serves them.
 */
package com.prinelio.core.platform.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/** The theme's corner shapes, from extra small to extra large. */
@JvmField
val shapes = Shapes(
    extraSmall = RoundedCornerShape(4.dp),
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(12.dp),
    large = RoundedCornerShape(16.dp),
    extraLarge = RoundedCornerShape(28.dp),
)

/**
 * Readers with no provider above them get shapes.
 */
val LocalShapes = staticCompositionLocalOf { shapes }
