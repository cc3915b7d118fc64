package app.actions

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/** Descriptor builder of an object serializer: an object has no elements, and keeps its class's annotations. */
class SingleArgumentAction(private val serializer: Any, private val kind: Int) :
    (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        builder.annotations = (serializer as KSerializer<*>).descriptor.annotations
    }
}
