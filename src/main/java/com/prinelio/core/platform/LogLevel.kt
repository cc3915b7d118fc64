/*
 * Log severities, lowest first, each with android.util.Log's matching priority number.
 */
package com.prinelio.core.platform

import kotlinx.serialization.Serializable

@Serializable
enum class LogLevel(val priority: Int) {
    VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6)
}
