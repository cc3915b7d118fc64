/*
 * Dashboard card styling read from ConnectTheme, so each of these functions must run inside
 * composition.
 */
package com.prinelio.core.platform.ui.dashboard

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.prinelio.core.platform.ui.theme.ConnectTheme

/** Spacing, padding and title style shared by the dashboard cards. */
object GZCardDefaults {
    @Composable
    fun spacing(): Dp = ConnectTheme.spacings.medium

    /**
     * Applies the medium spacing to all four sides.
     */
    @Composable
    fun padding(): PaddingValues = PaddingValues(ConnectTheme.spacings.medium)

    /**
     * Keeps titleMedium's other attributes and changes only the weight.
     */
    @Composable
    fun titleStyle(): TextStyle = ConnectTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold)
}
