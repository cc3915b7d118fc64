package components

import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider

/** A component whose provider arrives later; [handler] waits for it until then. */
class DeferredComponent {
    @JvmField var delegate: Any? = UNSET
    @JvmField var handler: Deferred.DeferredHandler<Any?>? = null

    /** The provided value, or null while no provider has arrived. */
    fun get(): Any? = (delegate as? Provider<*>)?.get()

    companion object {
        @JvmField val UNSET = Any()
    }
}
