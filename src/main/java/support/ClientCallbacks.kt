package support

import io.ktor.util.Attributes

/** Makes the shared attribute registry of a client (safe for concurrent plugins). */
class ClientCallbacks(private val kind: Int) : () -> Attributes {
    override fun invoke(): Attributes = Attributes(concurrent = true)
}
