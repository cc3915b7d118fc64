package app.builders

import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.elementDescriptors

/** Descriptor builder of a sealed [serializer]: a "type" discriminator and a contextual "value"; keeps its class's annotations. */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
class BuilderAction(private val serializer: SealedClassSerializer<*>, private val kind: Int) :
    (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        builder.annotations = serializer.descriptor.annotations
        builder.element("type", String.serializer().descriptor)
        val name = "kotlinx.serialization.Sealed<${serializer.baseClass.simpleName}>"
        // One element per subclass, under its serial name, as the serializer's own descriptor lists them.
        val subclasses = serializer.descriptor.getElementDescriptor(1).elementDescriptors
        builder.element("value", buildSerialDescriptor(name, SerialKind.CONTEXTUAL) { subclasses.forEach { element(it.serialName, it) } })
    }
}
