// Stand-in for Google datatransport (event transport), not served for the JVM: only the members this project calls.
package com.google.android.datatransport

/** Event priorities, in the order of their numeric values. */
enum class Priority { DEFAULT, VERY_LOW, HIGHEST }

fun interface Transformer<T, U> {
    fun apply(input: T): U
}

interface TransportScheduleCallback {
    /** Called once an event is scheduled, with the error if it failed; nothing to do by default. */
    fun onSchedule(error: Exception?) {}
}
