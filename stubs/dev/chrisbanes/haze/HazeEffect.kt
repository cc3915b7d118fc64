// Stand-in for Haze (Compose blur effects), not served for the JVM: only the members this project calls.
package dev.chrisbanes.haze

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color

/** The haze sources an effect blurs. */
class HazeState

/**
 * A haze effect configured by [block]: draws its background colour and then its tints behind the content.
 * The blur of the sources in [state] is the library's render-effect work and is left out here.
 */
fun Modifier.hazeEffect(state: HazeState?, block: (HazeEffectScope.() -> Unit)? = null): Modifier = composed {
    val node = remember { HazeEffectNode() }
    block?.invoke(node)
    drawBehind {
        node.backgroundColor.takeIf { it != Color.Unspecified }?.let { drawRect(it) }
        node.tints.forEach { drawRect(it.color, blendMode = it.blendMode) }
    }
}
