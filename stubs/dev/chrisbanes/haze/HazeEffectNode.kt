// Stand-in for Haze (Compose blur effects), not served for the JVM: only the members this project calls.
package dev.chrisbanes.haze

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.modifier.modifierLocalOf
import androidx.compose.ui.unit.Dp

/** The compound z-index of the nearest haze source upstream. */
@JvmField val ModifierLocalCurrentHazeZIndex = modifierLocalOf<Float?> { null }

/** A colour laid over the blurred content with [blendMode]. */
data class HazeTint(val color: Color, val blendMode: BlendMode = BlendMode.SrcOver)

/** How an effect looks; [Unspecified] is the unset style. */
data class HazeStyle(val backgroundColor: Color, val tints: List<HazeTint>, val blurRadius: Dp, val noiseFactor: Float) {
    companion object {
        @JvmField val Unspecified = HazeStyle(Color.Unspecified, emptyList(), Dp.Unspecified, -1f)
    }
}

/** What an effect's configuration block sets: blur radius, noise, background colour and tints. */
interface HazeEffectScope {
    var blurRadius: Dp
    var noiseFactor: Float
    var backgroundColor: Color
    var tints: List<HazeTint>
}

/**
 * The state of one haze effect. [blurRadiusValue] and [backgroundColorValue] hold [blurRadius] (in dp) and
 * [backgroundColor] raw, as do [positionOnScreen] and [size] their Offset and Size, for Java callers;
 * [dirtyTracker] holds dirty flags (see [Bitmask]).
 */
class HazeEffectNode : HazeEffectScope {
    @JvmField var blurRadiusValue = Dp.Unspecified.value
    @JvmField var backgroundColorValue = Color.Unspecified.value.toLong()
    @JvmField var positionOnScreen = 0L
    @JvmField var size = 0L
    @JvmField var areas: List<HazeArea> = emptyList()
    @JvmField var areaOffsets: Map<HazeArea, Long> = emptyMap()
    @JvmField var compositionLocalStyle: HazeStyle = HazeStyle.Unspecified
    @JvmField var style: HazeStyle = HazeStyle.Unspecified
    @JvmField var dirtyTracker = 0

    override var blurRadius: Dp
        get() = Dp(blurRadiusValue)
        set(value) { if (blurRadiusValue != value.value) { blurRadiusValue = value.value; dirtyTracker = dirtyTracker or 32 } }

    override var noiseFactor = -1f
        set(value) { if (field != value) { field = value; dirtyTracker = dirtyTracker or 64 } }

    override var backgroundColor: Color
        get() = Color(backgroundColorValue.toULong())
        set(value) {
            val raw = value.value.toLong()
            if (backgroundColorValue != raw) { backgroundColorValue = raw; dirtyTracker = dirtyTracker or 256 }
        }

    override var tints: List<HazeTint> = emptyList()
        set(value) { if (field != value) { field = value; dirtyTracker = dirtyTracker or 512 } }
}

object Bitmask {
    /** Whether [flag] is set in [flags]. */
    @JvmStatic
    fun contains(flags: Int, flag: Int) = flags and flag != 0
}
