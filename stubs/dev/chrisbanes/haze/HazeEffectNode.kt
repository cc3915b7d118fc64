// Stand-in for Haze (Compose blur effects), not served for the JVM: only the members this project calls.
package dev.chrisbanes.haze

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** A colour laid over the blurred content with [blendMode]. */
data class HazeTint(val color: Color, val blendMode: BlendMode = BlendMode.SrcOver)

/** How an effect looks; [f] is the unset style. */
data class HazeStyle(val backgroundColor: Color, val tints: List<HazeTint>, val blurRadius: Dp, val noiseFactor: Float) {
    companion object {
        @JvmField val f = HazeStyle(Color.Unspecified, emptyList(), Dp.Unspecified, -1f)
    }
}

/** What an effect's configuration block sets: blur radius, noise, background colour and tints. */
interface HazeEffectScope {
    fun R(blurRadius: Dp)
    fun q0(noiseFactor: Float)
    fun h1(backgroundColor: Color)
    fun b0(tints: List<HazeTint>)
}

/**
 * The state of one haze effect. Raw values: [y] blur radius in dp, [z] noise factor, [L] background
 * colour, [v] position on screen, [x] size; [q] holds dirty flags (see [Bitmask]).
 */
class HazeEffectNode : HazeEffectScope {
    @JvmField var y = Dp.Unspecified.value
    @JvmField var z = -1f
    @JvmField var L = Color.Unspecified.value.toLong()
    @JvmField var v = 0L
    @JvmField var x = 0L
    @JvmField var M: List<HazeTint> = emptyList()
    @JvmField var P: List<HazeArea> = emptyList()
    @JvmField var w: Map<HazeArea, Long> = emptyMap()
    @JvmField var t: HazeStyle = HazeStyle.f
    @JvmField var u: HazeStyle = HazeStyle.f
    @JvmField var q = 0

    override fun R(blurRadius: Dp) { if (y != blurRadius.value) { y = blurRadius.value; q = q or 32 } }

    override fun q0(noiseFactor: Float) { if (z != noiseFactor) { z = noiseFactor; q = q or 64 } }

    override fun h1(backgroundColor: Color) {
        val raw = backgroundColor.value.toLong()
        if (L != raw) { L = raw; q = q or 256 }
    }

    override fun b0(tints: List<HazeTint>) { if (M != tints) { M = tints; q = q or 512 } }
}

object Bitmask {
    /** Whether [flag] is set in [flags]. */
    @JvmStatic
    fun a(flags: Int, flag: Int) = flags and flag != 0
}
