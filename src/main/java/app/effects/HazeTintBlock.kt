/*
 * Configures a Haze blur effect with a dp blur radius, a noise factor, a background colour and a
 * single tint. The background is read from the State each time the block runs. The tint colour is
 * unpacked from its ULong form, and its alpha is replaced by tintAlpha before it is blended with
 * SrcOver.
 */
package app.effects

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.HazeEffectScope
import dev.chrisbanes.haze.HazeTint

class HazeTintBlock(
    private val blurRadius: Float,
    private val noiseAmount: Float,
    private val tintColorValue: ULong,
    private val tintAlpha: Float,
    private val backgroundColor: State<Color>,
) : Function1<HazeEffectScope, Unit> {
    override fun invoke(effect: HazeEffectScope) {
        effect.blurRadius = blurRadius.dp
        effect.noiseFactor = noiseAmount
        effect.backgroundColor = backgroundColor.value
        effect.tints =
            listOf(
                HazeTint(
                    color = Color(tintColorValue).copy(alpha = tintAlpha),
                    blendMode = BlendMode.SrcOver,
                ),
            )
    }
}
