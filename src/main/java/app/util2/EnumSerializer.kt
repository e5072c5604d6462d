/*
 * Serializes enum constants as strings, using each constant's SerialName annotation when present
 * and its name otherwise; strings matching no constant decode to the fallback constant.
 */
package app.util2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class EnumSerializer<T : Enum<T>>(values: Array<T>, private val defaultValue: T) : KSerializer<T> {

    /**
     * Names the descriptor after the first constant's class, so an empty values array throws at
     * construction.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(values.first()::class.simpleName!!, PrimitiveKind.STRING)

    private val valueToName = values.associateWith { it.serialNameOf() }
    private val nameToValue = values.associateBy { it.serialNameOf() }

    private fun T.serialNameOf(): String {
        // Looks up the annotation on the enum constant's public static field, found by the
        // constant's name.
        val field = this.javaClass.getField(this.name)
        return field.getAnnotation(SerialName::class.java)?.value ?: this.name
    }

    override fun deserialize(decoder: Decoder): T {
        val string = decoder.decodeString()
        return nameToValue[string] ?: defaultValue
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(valueToName.getValue(value))
    }
}
