// Stand-in for coil (image loading), not served for the JVM: only the members this project calls.
package coil.disk

import java.io.File

/** A cache of files in [directory]; [hasJournalErrors] marks that writing its journal failed. */
class DiskLruCache(val directory: File, val maxSize: Long) {
    @JvmField var hasJournalErrors = false
}
