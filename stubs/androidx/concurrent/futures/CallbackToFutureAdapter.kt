// Stand-in for AndroidX Concurrent Futures (CallbackToFutureAdapter), not served for the JVM: only the members this project calls.
package androidx.concurrent.futures

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

object CallbackToFutureAdapter {
    fun interface Resolver<T> {
        /** Hands the completer to the callback; the result is a debug tag. */
        fun attachCompleter(completer: Completer<T>): Any?
    }

    /** Completes the adapter's future once. */
    class Completer<T> internal constructor(internal val future: CompletableFuture<T>) {
        fun setException(t: Throwable): Boolean = future.completeExceptionally(t)
    }

    @JvmStatic
    fun <T> getFuture(resolver: Resolver<T>): Future<T> = CompletableFuture<T>().also {
        try { resolver.attachCompleter(Completer(it)) } catch (e: Exception) { it.completeExceptionally(e) }
    }
}
