// Stand-in for Material components (views and shapes), not served for the JVM: only the members this project calls.
package com.google.android.material.datepicker

import com.google.android.material.textfield.TextInputLayout
import java.text.DateFormat
import java.util.Calendar
import java.util.TimeZone

object UtcDates {
    /** Today at midnight UTC. */
    @JvmStatic
    fun getTodayCalendar(): Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }
}

/** Watches date text typed into [textInputLayout] in format [dateFormat]; [onInvalidDate] reports an invalid date to [onInvalid]. */
class DateFormatTextWatcher(@JvmField val textInputLayout: TextInputLayout, @JvmField val dateFormat: DateFormat, private val onInvalid: Runnable) {
    fun onInvalidDate() = onInvalid.run()
}
