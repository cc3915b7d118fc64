package common

import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.logging.LogLevel
import logging.logger
import kotlin.coroutines.Continuation

/** Logs a failure met while a response was read, to the call's logger, when [level] logs at all. */
class LogRequestHook(private val level: LogLevel, completion: Continuation<*>?, private val kind: Int) :
    suspend (HttpClientCall, Throwable) -> Unit {
    override suspend fun invoke(call: HttpClientCall, cause: Throwable) {
        if (level.info) call.logger?.log("RESPONSE failed with exception: $cause")
    }
}
