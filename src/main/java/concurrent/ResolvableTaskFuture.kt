package concurrent

import java.util.concurrent.CompletableFuture

/** A future resolved from outside: [j] sets its value, [k] fails it. */
class ResolvableTaskFuture : CompletableFuture<Any?>() {
    fun j(value: Any?): Boolean = complete(value)

    fun k(error: Exception): Boolean = completeExceptionally(error)
}
