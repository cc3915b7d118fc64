package app.builders

import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

/** Descriptor builder of a sealed [serializer]: a "type" discriminator and a contextual "value". */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
class BuilderAction(private val serializer: SealedClassSerializer<*>, private val kind: Int) :
    (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        builder.element("type", String.serializer().descriptor)
        val name = "kotlinx.serialization.Sealed<${serializer.baseClass.simpleName}>"
        builder.element("value", buildSerialDescriptor(name, SerialKind.CONTEXTUAL))
    }
}
