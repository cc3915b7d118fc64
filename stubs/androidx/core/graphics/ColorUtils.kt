// Stand-in for AndroidX Core (ColorUtils), not served for the JVM: only the members this project calls.
package androidx.core.graphics

import android.graphics.Color
import kotlin.math.pow

object ColorUtils {
    /** Relative luminance (0 black .. 1 white) of an ARGB color, from its linearized sRGB channels. */
    @JvmStatic
    fun calculateLuminance(color: Int): Double {
        fun lin(c: Int) = (c / 255.0).let { if (it < 0.04045) it / 12.92 else ((it + 0.055) / 1.055).pow(2.4) }
        return 0.2126 * lin(Color.red(color)) + 0.7152 * lin(Color.green(color)) + 0.0722 * lin(Color.blue(color))
    }
}
