// Stand-in for coil (image loading), not served for the JVM: only the members this project calls.
package coil.decode

import java.io.FilterInputStream
import java.io.InputStream

/** An InputStream for EXIF reading that reports at most the bytes still unread of a peeked stream. */
class ExifInterfaceInputStream(delegate: InputStream) : FilterInputStream(delegate) {
    private var remaining = 1 shl 30

    override fun read(): Int = super.read().also { if (it == -1) remaining = 0 else remaining-- }

    override fun read(b: ByteArray, off: Int, len: Int): Int =
        super.read(b, off, len).also { if (it == -1) remaining = 0 else remaining -= it }

    override fun available(): Int = remaining
}
