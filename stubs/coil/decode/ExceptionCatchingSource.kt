// Stand-in for coil (image loading), not served for the JVM: only the members this project calls.
package coil.decode

import okio.Buffer
import okio.ForwardingSource
import okio.Source

/** A Source that keeps the first read failure in [exception] and reports end of data instead of throwing. */
class ExceptionCatchingSource(delegate: Source) : ForwardingSource(delegate) {
    @JvmField
    var exception: Exception? = null

    override fun read(sink: Buffer, byteCount: Long): Long = try {
        super.read(sink, byteCount)
    } catch (e: Exception) {
        exception = e
        -1L
    }
}
