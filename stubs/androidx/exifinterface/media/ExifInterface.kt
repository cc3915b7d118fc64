// Stand-in for AndroidX ExifInterface (orientation reader), not served for the JVM: only the members this project calls.
package androidx.exifinterface.media

import java.io.InputStream

/** Reads an image's EXIF tags from [stream]. */
class ExifInterface(stream: InputStream) {
    private val exif = android.media.ExifInterface(stream)

    /** The orientation tag (1 = normal when missing). */
    fun c(): Int = exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 1)
}
