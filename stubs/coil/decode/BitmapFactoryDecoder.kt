// Stand-in for coil (image loading), not served for the JVM: only the members this project calls.
package coil.decode

import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import coil.request.Options
import okio.BufferedSource

/** An image's bytes ([source]) and where they came from ([metadata]). */
class ImageSource(private val source: BufferedSource, val metadata: Metadata? = null) {
    fun source() = source

    abstract class Metadata
}

/** The image is the drawable resource [resId] of [packageName], made for [density] dpi. */
class ResourceMetadata(val packageName: String, val resId: Int, val density: Int) : ImageSource.Metadata()

/** Whether EXIF orientation is read: never, for formats that carry it, or always. */
enum class ExifOrientationPolicy { IGNORE, RESPECT_PERFORMANCE, RESPECT_ALL }

data class DecodeResult(val drawable: Drawable, val isSampled: Boolean)

data class ExifData(val isFlipped: Boolean, val rotationDegrees: Int) {
    companion object {
        @JvmField val NONE = ExifData(false, 0)
    }
}

object ExifUtils {
    /** Paint for redrawing a bitmap turned by its EXIF orientation. */
    @JvmField val PAINT = Paint(Paint.FILTER_BITMAP_FLAG)
}

object ExifUtilsKt {
    /** Mime types that may carry an EXIF orientation. */
    @JvmField val RESPECT_PERFORMANCE_MIME_TYPES = setOf("image/jpeg", "image/webp", "image/heic", "image/heif")
}

/** Decodes [source] with BitmapFactory into a drawable. */
class BitmapFactoryDecoder(
    val source: ImageSource,
    val options: Options,
    val exifOrientationPolicy: ExifOrientationPolicy = ExifOrientationPolicy.RESPECT_PERFORMANCE,
) {
    suspend fun decode(): DecodeResult {
        val bitmap = source.source().use { BitmapFactory.decodeStream(it.inputStream()) }
            ?: throw IllegalStateException("BitmapFactory returned a null bitmap.")
        return DecodeResult(BitmapDrawable(options.context.resources, bitmap), false)
    }
}
