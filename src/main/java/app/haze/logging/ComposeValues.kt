@file:JvmName("ComposeValues")

package app.haze.logging

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// Java-callable forms of Compose value-class members (Java cannot call their mangled JVM names).

private fun c(v: Long) = Color(v.toULong())

fun colorCopy(color: Long, alpha: Float): Long = c(color).copy(alpha = alpha).value.toLong()

fun colorToString(color: Long): String = c(color).toString()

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
    val scheme = darkColorScheme(
        c(primary), c(onPrimary), c(primaryContainer), c(onPrimaryContainer), c(inversePrimary),
        c(secondary), c(onSecondary), c(secondaryContainer), c(onSecondaryContainer),
        c(tertiary), c(onTertiary), c(tertiaryContainer), c(onTertiaryContainer),
        c(background), c(onBackground), c(surface), c(onSurface), c(surfaceVariant),
        c(onSurfaceVariant), c(surfaceTint), c(inverseSurface), c(inverseOnSurface),
        c(error), c(onError), c(errorContainer), c(onErrorContainer),
    )
    return if (defaults and (1 shl 26) != 0) scheme else scheme.copy(outline = c(outline))
}
