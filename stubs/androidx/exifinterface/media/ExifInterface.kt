// Stand-in for AndroidX ExifInterface (orientation reader), not served for the JVM: only the members this project calls.
package androidx.exifinterface.media

import java.io.InputStream

/** Reads an image's EXIF tags from [stream]. */
class ExifInterface(stream: InputStream) {
    private val exif = android.media.ExifInterface(stream)

    /** The integer value of [tag], or [defaultValue] when it is missing. */
    fun getAttributeInt(tag: String, defaultValue: Int): Int = exif.getAttributeInt(tag, defaultValue)

    companion object {
        const val TAG_ORIENTATION = "Orientation"
        const val ORIENTATION_NORMAL = 1
    }
}
