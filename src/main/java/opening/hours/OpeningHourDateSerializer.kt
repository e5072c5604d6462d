/*
 * Lets kotlinx.serialization read and write nullable Date values as time strings. Formatting and
 * parsing go through DateUtils2.
 */
package opening.hours

import dates.DateUtils2
import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Suppress("unused")
object OpeningHourDateSerializer : KSerializer<Date?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("OpeningHourDate", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Date?) {
        value?.let {
            // The result of formatTime is asserted non-null before it is written as a string.
            encoder.encodeString(DateUtils2.formatTime(value)!!)
        } ?: run {
            encoder.encodeNull()
        }
    }

    override fun deserialize(decoder: Decoder): Date? {
        val date = decoder.decodeString()

        // A blank string, such as one made only of spaces, decodes to null without reaching the
        // parser.
        if (date.isBlank()) {
            return null
        }

        // Any exception from parsing is printed and turned into null, so one bad time does not
        // fail the surrounding decode.
        return try {
            DateUtils2.parseTime(date)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
