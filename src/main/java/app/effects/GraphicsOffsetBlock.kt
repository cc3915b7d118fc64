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
            scope.j(-Offset.e(offset) * this)
            scope.g(-Offset.f(offset) * this)
            scope.i(this)
            scope.h(this)
        }
        // Sets the pivot to the top-left corner instead of the default centre, so scaling keeps
        // that corner fixed.
        scope.r1(TransformOrigin(0f, 0f))
    }
}
