package com.prinelio.core.platform.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.staticCompositionLocalOf

/** The theme's text styles; Material's defaults. */
@JvmField
val typography = Typography()

val LocalTypography = staticCompositionLocalOf { typography }
