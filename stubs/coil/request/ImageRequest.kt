// Stand-in for coil (image loading), not served for the JVM: only the members this project calls.
package coil.request

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import coil.size.Scale
import coil.size.Size

/** What to load ([data]) and for which [context]. */
data class ImageRequest(val context: Context, val data: Any?)

/** How a decoder should decode. */
data class Options(
    val context: Context,
    val config: Bitmap.Config? = Bitmap.Config.ARGB_8888,
    val colorSpace: ColorSpace? = null,
    val size: Size = Size.ORIGINAL,
    val scale: Scale = Scale.FIT,
    val allowInexactSize: Boolean = false,
    val allowRgb565: Boolean = false,
    val premultipliedAlpha: Boolean = true,
)
