package Va

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlin.reflect.KClass

/** [original] tied to the class [kClass] it describes (for polymorphic and contextual lookup). */
@OptIn(kotlinx.serialization.SealedSerializationApi::class)
class a_2(private val original: SerialDescriptor, @JvmField val kClass: KClass<*>) : SerialDescriptor by original {
    override val serialName: String = "${original.serialName}<${kClass.simpleName}>"

    override fun equals(other: Any?) = other is a_2 && original == other.original && kClass == other.kClass

    override fun hashCode() = 31 * kClass.hashCode() + serialName.hashCode()
}
