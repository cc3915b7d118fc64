// Stand-in for Material components (views and shapes), not served for the JVM: only the members this project calls.
package com.google.android.material.datepicker

import com.google.android.material.textfield.TextInputLayout
import java.text.DateFormat
import java.util.Calendar
import java.util.TimeZone

object J_2 {
    /** Today at midnight UTC. */
    @JvmStatic
    fun f(): Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }
}

/** Watches date text typed into [a] in format [c]; [a] () reports an invalid date to [onInvalidDate]. */
class h_2(@JvmField val a: TextInputLayout, @JvmField val c: DateFormat, private val onInvalidDate: Runnable) {
    fun a() = onInvalidDate.run()
}
