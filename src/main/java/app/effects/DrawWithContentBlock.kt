package app.effects

import androidx.compose.ui.geometry.SizeKt
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

internal class DrawWithContentBlock(
    private val fraction: Float,
    private val mode: Int,
    private val brushColor: ULong,
) : Function1<ContentDrawScope, Unit> {
    override fun invoke(drawScope: ContentDrawScope) {
        drawScope.J1()
        // Example with fraction 0.75: mode 0 gives 0.75 × d, and mode 1 gives −0.25 × d.
        val progress =
            drawScope.b().d.times(fraction.minus(mode))
        // SrcAtop paints only where pixels already exist, so the colour appears only over drawn
        // content.
        drawScope.Y0(
            color = brushColor,
            size = SizeKt.a(progress, drawScope.b().b),
            blendMode = BlendMode.SrcAtop,
        )
    }
}
