package com.prinelio.core.util

import android.content.Context
import android.text.format.DateFormat
import java.time.format.DateTimeFormatter

/** Formats times the way the device is set to show them (12 or 24 hour). */
class DateTimeUtil(val context: Context) {
    val timeFormatter: DateTimeFormatter
        get() = DateTimeFormatter.ofPattern(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a")
}
