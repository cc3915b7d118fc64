// Stand-in for Compose UI Android (AndroidView), not served for the JVM: only the members this project calls.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.toImageBitmap

/** Hosts an Android view: measured with the constraints, laid out and drawn through a bitmap. */
@Composable
fun <T : View> AndroidView(factory: (Context) -> T, modifier: Modifier = Modifier, update: (T) -> Unit = {}) {
    val context = LocalContext.current
    val view = remember(context) { factory(context) }
    update(view)
    Canvas(modifier.layout { measurable, constraints ->
        fun spec(max: Int) = if (max == androidx.compose.ui.unit.Constraints.Infinity) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST)
        view.measure(spec(constraints.maxWidth), spec(constraints.maxHeight))
        val w = view.measuredWidth.coerceIn(constraints.minWidth, constraints.maxWidth)
        val h = view.measuredHeight.coerceIn(constraints.minHeight, constraints.maxHeight)
        view.layout(0, 0, w, h)
        val placeable = measurable.measure(androidx.compose.ui.unit.Constraints.fixed(w, h))
        layout(w, h) { placeable.place(0, 0) }
    }) {
        val w = view.width; val h = view.height
        if (w > 0 && h > 0) {
            // Each draw copies the view into a new bitmap, unlike Compose's AndroidView, which
            // attaches the real view to the window; here the view gets no touch input.
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            drawImage(bitmap.toImageBitmap())
        }
    }
}
