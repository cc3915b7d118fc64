package com.prinelio.core.platform

import com.prinelio.core.model.local.log.LogDetail

/**
 * The app's loggers. Each [Log] writes to Logcat under its tag and keeps the line in [lines],
 * which the log viewer and the shared log file read.
 */
object GZLog {
    private const val MAX_LINES = 2000
    val lines = ArrayDeque<LogDetail>()
    /** The lowest level logged; the debug settings' verbose switch lowers it. */
    @Volatile var level = LogLevel.INFO

    open class Log(val tag: String) {
        @JvmOverloads
        fun log(message: String, error: Throwable?, level: LogLevel = if (error == null) LogLevel.INFO else LogLevel.ERROR) {
            if (level < GZLog.level) return
            android.util.Log.println(level.priority, tag, if (error == null) message else "$message\n${android.util.Log.getStackTraceString(error)}")
            synchronized(lines) {
                lines.addLast(LogDetail(System.currentTimeMillis(), level, tag, message + (error?.let { ": $it" } ?: "")))
                if (lines.size > MAX_LINES) lines.removeFirst()
            }
        }

        fun info(message: String) = log(message, null)

        companion object {
            /** Logs [message] as an error under [log]'s tag. */
            fun error(log: Log, message: String) = log.log(message, null, LogLevel.ERROR)
        }
    }

    /** Lines that also go to the remote log. */
    object External : Log("External") {
        val geofence = Log("External.geofence")
    }

    /** Lines kept on the device only. */
    object OnDevice : Log("OnDevice") {
        val PlaceSearch = Log("OnDevice.PlaceSearch")
    }

    /** Lines for Logcat while debugging. */
    object Logcat : Log("Logcat")

    fun snapshot(): List<LogDetail> = synchronized(lines) { lines.toList() }
}
