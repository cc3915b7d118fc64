/*
 * Scales a graphics layer around its top-left corner and shifts it so the packed offset point
 * lands at the origin. With offset (10, 20) and scale 2, the translation is (−20, −40).
 */
package app.effects

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

class GraphicsOffsetBlock(
    private val offset: Long,
    private val scale: Float,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        with(scale) {
            scope.translationX = -Offset(offset).x * this
            scope.translationY = -Offset(offset).y * this
            scope.scaleX = this
            scope.scaleY = this
        }
        scope.transformOrigin = TransformOrigin(0f, 0f)
    }
}
