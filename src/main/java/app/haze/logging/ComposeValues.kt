/*
 * Lets Java code build and print Compose colors, Dp, sizes and offsets, and build a Material 3
 * dark color scheme, from plain Long and Float values; Java sees these functions on the class
 * ComposeValues. Each Long is taken as the raw bit pattern of its value class, so a Long returned
 * by colorCopy can be passed straight back in.
 */
@file:JvmName("ComposeValues")

package app.haze.logging

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// Java-callable forms of Compose value-class members (Java cannot call their mangled JVM names).

private fun colorOf(v: Long) = Color(v.toULong())

/**
 * The alpha is changed on the rewrapped Color and its bits come back as a Long, so the result
 * keeps the same encoding as the input.
 */
fun colorCopy(color: Long, alpha: Float): Long = colorOf(color).copy(alpha = alpha).value.toLong()

fun colorToString(color: Long): String = colorOf(color).toString()

fun dpToString(dp: Float): String = Dp(dp).toString()

fun sizeToString(size: Long): String = Size(size).toString()

fun offsetToString(offset: Long): String = Offset(offset).toString()

/** darkColorScheme with its first 27 roles in order; bit 26 of [defaults] keeps the default outline. */
fun darkColorScheme(
    primary: Long, onPrimary: Long, primaryContainer: Long, onPrimaryContainer: Long, inversePrimary: Long,
    secondary: Long, onSecondary: Long, secondaryContainer: Long, onSecondaryContainer: Long,
    tertiary: Long, onTertiary: Long, tertiaryContainer: Long, onTertiaryContainer: Long,
    background: Long, onBackground: Long, surface: Long, onSurface: Long, surfaceVariant: Long,
    onSurfaceVariant: Long, surfaceTint: Long, inverseSurface: Long, inverseOnSurface: Long,
    error: Long, onError: Long, errorContainer: Long, onErrorContainer: Long, outline: Long, defaults: Int,
): ColorScheme {
    // The 26 colors go in by position, following the library's parameter order from primary to
    // onErrorContainer; outline is not passed, so it starts as the library default.
    val scheme = darkColorScheme(
        colorOf(primary), colorOf(onPrimary), colorOf(primaryContainer), colorOf(onPrimaryContainer),
        colorOf(inversePrimary),
        colorOf(secondary), colorOf(onSecondary), colorOf(secondaryContainer), colorOf(onSecondaryContainer),
        colorOf(tertiary), colorOf(onTertiary), colorOf(tertiaryContainer), colorOf(onTertiaryContainer),
        colorOf(background), colorOf(onBackground), colorOf(surface), colorOf(onSurface), colorOf(surfaceVariant),
        colorOf(onSurfaceVariant), colorOf(surfaceTint), colorOf(inverseSurface), colorOf(inverseOnSurface),
        colorOf(error), colorOf(onError), colorOf(errorContainer), colorOf(onErrorContainer),
    )
    // Only bit 26 of defaults is tested: with defaults = 67108864 (1 shl 26) the built scheme is
    // returned as is, with defaults = 0 the outline argument replaces the default.
    return if (defaults and (1 shl 26) != 0) scheme else scheme.copy(outline = colorOf(outline))
}
