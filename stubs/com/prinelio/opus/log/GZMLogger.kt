// Stand-in for the maker's SDK logging (opus), not served for the JVM: only the members this project calls.
package com.prinelio.opus.log

import android.util.Log

object GZMLogger {
    /** Writes one line to the platform log at [priority] (Log.VERBOSE..Log.ASSERT). */
    @JvmStatic
    fun log(priority: Int, tag: String, message: String) {
        Log.println(priority.coerceIn(Log.VERBOSE, Log.ASSERT), tag, message)
    }
}
