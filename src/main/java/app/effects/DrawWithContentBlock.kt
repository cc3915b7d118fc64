/*
 * Draws the composable's content, then paints a solid rectangle from its left edge over the top
 * with SrcAtop. This tints only pixels the content already drew. The width is size.width times
 * (fraction − mode), so width 200, fraction 0.75 and mode 0 give 150.
 */
package app.effects

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

internal class DrawWithContentBlock(
    private val fraction: Float,
    private val mode: Int,
    private val brushColor: ULong,
) : Function1<ContentDrawScope, Unit> {
    override fun invoke(drawScope: ContentDrawScope) {
        drawScope.drawContent()
        val progress =
            drawScope.size.width.times(fraction.minus(mode))
        drawScope.drawRect(
            color = Color(brushColor),
            size = Size(progress, drawScope.size.height),
            blendMode = BlendMode.SrcAtop,
        )
    }
}
