package concurrent

import java.util.concurrent.CompletableFuture

/** A future resolved from outside, as androidx's ResolvableFuture: [set] sets its value, [setException] fails it. */
class ResolvableTaskFuture : CompletableFuture<Any?>() {
    fun set(value: Any?): Boolean = complete(value)

    fun setException(error: Throwable): Boolean = completeExceptionally(error)
}
