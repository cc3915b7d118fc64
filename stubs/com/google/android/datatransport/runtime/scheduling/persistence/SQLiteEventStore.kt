// Stand-in for Google datatransport (event transport), not served for the JVM: only the members this project calls.
package com.google.android.datatransport.runtime.scheduling.persistence

import android.database.Cursor
import com.google.android.datatransport.Transformer

class SQLiteEventStore {
    companion object {
        /** Reads [cursor] with [read], then closes it. */
        @JvmStatic
        fun <T> I(cursor: Cursor, read: Transformer<in Cursor, out T>): T = cursor.use { read.apply(it) }
    }
}
