// Stand-in for Compose UI Android (resources), not served for the JVM: only the members this project calls.
package androidx.compose.ui.res

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Composable
@ReadOnlyComposable
fun stringResource(id: Int): String = LocalContext.current.resources.getString(id)

@Composable
@ReadOnlyComposable
fun dimensionResource(id: Int): Dp = LocalContext.current.resources.run { (getDimension(id) / displayMetrics.density).dp }

/** Draws the drawable [id] (vector or bitmap) at its intrinsic size into a bitmap painter. */
@Composable
fun painterResource(id: Int): Painter {
    val context = LocalContext.current
    return remember(id, context) {
        val drawable = context.getDrawable(id)!!
        val w = drawable.intrinsicWidth.coerceAtLeast(1)
        val h = drawable.intrinsicHeight.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(Canvas(bitmap))
        BitmapPainter(bitmap.toImageBitmap())
    }
}

/** Copies an Android bitmap's pixels into a Compose image. */
internal fun Bitmap.toImageBitmap(): ImageBitmap {
    val pixels = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
    val bytes = ByteBuffer.allocate(pixels.size * 4).order(ByteOrder.LITTLE_ENDIAN).apply { asIntBuffer().put(pixels) }.array()
    val info = org.jetbrains.skia.ImageInfo.makeN32(width, height, org.jetbrains.skia.ColorAlphaType.UNPREMUL)
    return org.jetbrains.skia.Image.makeRaster(info, bytes, width * 4).toComposeImageBitmap()
}
