/*
 * Draw callback that paints a circle whose diameter equals the canvas's smaller side, filled when
 * text is longer than maxLength and otherwise outlined with a 5-pixel stroke.
 */
package app.ui.ehr

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

internal class CanvasStrokeDrawer(
    private val text: String,
    private val maxLength: Int,
    private val color: Color,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // With maxLength 4, a 5-character text gives the filled circle, while exactly 4 characters
        // still gives the outline.
        if (text.length > maxLength) {
            scope.drawCircle(
                color = color,
                radius = scope.size.minDimension / 2,
            )
        } else {
            scope.drawCircle(
                color = color,
                radius = scope.size.minDimension / 2,
                style = Stroke(5f),
            )
        }
    }
}
