package serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlin.reflect.KClass

/**
 * Stand-in for kotlinx-serialization's ContextDescriptor, which the library keeps private.
 * [original] tied to the class [kClass] it describes (for polymorphic and contextual lookup).
 */
@OptIn(kotlinx.serialization.SealedSerializationApi::class)
class ContextDescriptor(private val original: SerialDescriptor, @JvmField val kClass: KClass<*>) : SerialDescriptor by original {
    override val serialName: String = "${original.serialName}<${kClass.simpleName}>"

    override fun equals(other: Any?) = other is ContextDescriptor && original == other.original && kClass == other.kClass

    override fun hashCode() = 31 * kClass.hashCode() + serialName.hashCode()
}
