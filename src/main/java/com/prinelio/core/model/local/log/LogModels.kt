/*
 * Wraps a log file on disk and defines one serializable log line with its time, level, tag and
 * message.
 */
package com.prinelio.core.model.local.log

import com.prinelio.core.platform.LogLevel
import kotlinx.serialization.Serializable
import java.io.File

/** A log file on the device. */
data class LogFile(val file: File) {
    val name: String get() = file.name
}

@Serializable
data class LogDetail(val timestamp: Long, val level: LogLevel, val tag: String, val message: String)
