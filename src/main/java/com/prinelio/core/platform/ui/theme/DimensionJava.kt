package com.prinelio.core.platform.ui.theme

/** The theme's default dimension sets, for Java code (the DimensionKt.kt file compiles to DimensionKtKt). */
object DimensionKt {
    @JvmField val sizes = Sizes()
    @JvmField val spacings = Spacings()
    @JvmField val elevations = Elevations()
}
