// Stand-in for coil (image loading), not served for the JVM: only the members this project calls.
package coil.compose

import android.graphics.drawable.Drawable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import coil.request.ImageRequest

/** Paints the image [request] loads; [state] tells how far the load got. */
class AsyncImagePainter(val request: ImageRequest) : Painter() {
    var state: State = State.Empty
    override val intrinsicSize get() = (state as? State.Success)?.painter?.intrinsicSize ?: Size.Unspecified

    override fun DrawScope.onDraw() {
        (state as? State.Success)?.painter?.run { draw(size) }
    }

    sealed class State {
        data object Empty : State()
        data class Loading(val painter: Painter?) : State()
        data class Success(val painter: Painter, val drawable: Drawable) : State()
        data class Error(val painter: Painter?, val throwable: Throwable) : State()
    }
}
