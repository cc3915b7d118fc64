/*
 * Icon size presets. Each field's name is its default size in dp, so s24 is 24 dp. Any value can
 * be overridden through the constructor or copy.
 */
package com.prinelio.core.platform.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
data class IconSizes(
    val s13: Dp = 13.dp,
    val s18: Dp = 18.dp,
    val s20: Dp = 20.dp,
    val s22: Dp = 22.dp,
    val s24: Dp = 24.dp,
    val s34: Dp = 34.dp,
    val s40: Dp = 40.dp,
    val s44: Dp = 44.dp,
    val s60: Dp = 60.dp,
    val s70: Dp = 70.dp,
)
