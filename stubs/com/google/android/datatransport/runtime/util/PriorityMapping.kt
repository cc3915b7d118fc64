// Stand-in for Google datatransport (event transport), not served for the JVM: only the members this project calls.
package com.google.android.datatransport.runtime.util

import com.google.android.datatransport.Priority

object PriorityMapping {
    /** The priority stored as [value]. */
    @JvmStatic
    fun valueOf(value: Int): Priority = Priority.entries.getOrNull(value) ?: throw IllegalArgumentException("Unknown Priority for value $value")
}
