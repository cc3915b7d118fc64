package app.actions

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/** Descriptor builder of an object serializer: an object has no elements and no annotations. */
class SingleArgumentAction(private val serializer: Any, private val kind: Int) :
    (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        builder.annotations = emptyList()
    }
}
