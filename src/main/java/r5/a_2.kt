package r5

import okio.Buffer
import okio.ForwardingSource
import okio.Source

/** A Source that keeps the first read failure in [c] and reports end of data instead of throwing. */
class a_2(delegate: Source) : ForwardingSource(delegate) {
    @JvmField
    var c: Exception? = null

    override fun read(sink: Buffer, byteCount: Long): Long = try {
        super.read(sink, byteCount)
    } catch (e: Exception) {
        c = e
        -1L
    }
}
