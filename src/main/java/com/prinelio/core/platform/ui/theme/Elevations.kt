/*
 * Named elevation steps, from none at 0 dp up to xl at 16 dp. DimensionKt builds its shared
 * instance from these defaults.
 */
package com.prinelio.core.platform.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
data class Elevations(
    val none: Dp = 0.dp,
    val xs: Dp = 2.dp,
    val s: Dp = 4.dp,
    val m: Dp = 8.dp,
    val l: Dp = 12.dp,
    val xl: Dp = 16.dp
)
