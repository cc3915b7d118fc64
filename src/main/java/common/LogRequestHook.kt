package common

import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import kotlin.coroutines.Continuation

/** Logs a failure met while a response was read, when [level] logs at all. */
class LogRequestHook(private val level: LogLevel, completion: Continuation<*>?, private val kind: Int) :
    suspend (Throwable) -> Unit {
    override suspend fun invoke(cause: Throwable) {
        if (level.info) Logger.DEFAULT.log("RESPONSE failed with exception: $cause")
    }
}
