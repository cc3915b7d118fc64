package com.prinelio.core.platform.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Space between and around elements, rising from small to large; [padding] is the screen edge. */
@Immutable
data class Spacings(
    val small: Dp = 8.dp,
    val medium: Dp = 16.dp,
    val large: Dp = 24.dp,
    val padding: Dp = 16.dp,
)

/** Sizes of the theme's elements. */
@Immutable
data class Sizes(
    val icons: IconSizes = IconSizes(),
)
