@file:JvmName("ColorKt")

package com.prinelio.core.platform.ui.theme

import androidx.compose.ui.graphics.Color

// The brand colors as packed color values, for Java code that cannot read Color properties.
private fun Color.packed() = value.toLong()

@JvmField val DarkLavender = brandLavender.packed()
@JvmField val DarkPurple = brandPurple.packed()
@JvmField val Mint = brandMint.packed()
@JvmField val Slate = brandSlate.packed()
@JvmField val Blue = brandBlue.packed()
@JvmField val Teal = brandTeal.packed()
@JvmField val Sand = brandSand.packed()
@JvmField val BrandOverlay = brandOverlay.packed()
@JvmField val ForestGreen = brandForest.packed()
@JvmField val Sky = brandSky.packed()
@JvmField val Navy = brandNavy.packed()
@JvmField val Rose = brandRose.packed()

/** Builds an [ExtendedColorScheme] from packed color values in constructor order, for Java code. */
fun extendedColorScheme(vararg colors: Long): ExtendedColorScheme {
    val constructor = ExtendedColorScheme::class.java.declaredConstructors.first { it.parameterCount == colors.size }
    constructor.isAccessible = true
    return constructor.newInstance(*colors.toTypedArray()) as ExtendedColorScheme
}
