package com.prinelio.core.platform.ui.theme

import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * ConnectTheme is a static object that provides convenient access to the Connect theme
 * values, including Material typography and shapes as well as extended theme components.
 */
object ConnectTheme {
    /**
     * Retrieves the current [ConnectColors] at the call site's position in the hierarchy.
     */
    val connectColors: ConnectColors
        /**
         * Throws if no ConnectColors is provided above the call site, because the local's default
         * is the failing lazyColorSet.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalConnectColors.current

    /**
     * Retrieves the current [Typography] at the call site's position in the hierarchy.
     */

    val typography: Typography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current

    /**
     * Retrieves the current [Shapes] at the call site's position in the hierarchy.
     */
    val shapes: Shapes
        @Composable
        @ReadOnlyComposable
        get() = LocalShapes.current

    /**
     * Retrieves the current [Spacings] at the call site's position in the hierarchy.
     */
    val spacings: Spacings
        /**
         * Spacings, elevations and sizes fall back to shared default instances, so they can be
         * read without any provider.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalSpacings.current

    /**
     * Retrieves the current [Elevations] at the call site's position in the hierarchy.
     */
    val elevations: Elevations
        @Composable
        @ReadOnlyComposable
        get() = LocalElevations.current

    /**
     * Retrieves the current [Sizes] at the call site's position in the hierarchy.
     */

    val sizes: Sizes
        @Composable
        @ReadOnlyComposable
        get() = LocalSizes.current
}
