// Stand-in for Firebase (components and messaging), not served for the JVM: only the members this project calls.
package com.google.firebase.inject

fun interface Provider<T> {
    fun get(): T
}

/** A provider that may arrive later. */
interface Deferred<T> {
    interface DeferredHandler<T> {
        /** Called once the provider is there; nothing to do by default. */
        fun handle(provider: Provider<T>) {}
    }
}
