package components

import com.google.firebase.inject.Provider

/** A set filled from providers; providers that come before it is resolved wait in [pendingProviders]. */
class DeferredSet {
    @JvmField var values: MutableSet<Any?>? = null
    @JvmField val pendingProviders: MutableCollection<Provider<*>> = mutableListOf()

    /** Resolves the pending providers once and gives the values. */
    @Synchronized
    fun get(): Set<Any?> = values ?: pendingProviders.mapTo(LinkedHashSet()) { it.get() }.also {
        values = it
        pendingProviders.clear()
    }
}
