// Stand-in for Google datatransport (event transport), not served for the JVM: only the members this project calls.
package com.google.android.datatransport.runtime.scheduling.persistence

import android.database.Cursor

class SQLiteEventStore {
    /** A function from one value to another (used to read the store's database and its cursors). */
    interface Function<T, U> {
        fun apply(input: T): U
    }

    companion object {
        /** Reads [cursor] with [function], then closes it. */
        @JvmStatic
        fun <T> tryWithCursor(cursor: Cursor, function: Function<in Cursor, out T>): T = cursor.use { function.apply(it) }
    }
}
