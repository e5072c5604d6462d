package uuid

import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput

/** Always use this delegate to serialize UUID.
 * @suppress
 */
internal class SerializedUuid(
    // readResolve substitutes fromLongs(mostSignificantBits, leastSignificantBits) after deserialization
    private var mostSignificantBits: Long,
    private var leastSignificantBits: Long
) : Externalizable {
    // Externalizable reading needs a public no-argument constructor; readExternal fills the fields.
    constructor() : this(0L, 0L)

    companion object {
        /**
         * Stored in serialized streams; changing it breaks reading data written earlier.
         */
        private const val serialVersionUID = 0L
    }

    /**
     * Readers receive a Uuid, never this delegate.
     */
    private fun readResolve(): Any = Uuid.fromLongs(mostSignificantBits, leastSignificantBits)

    override fun readExternal(input: ObjectInput) {
        // Must read in the same order writeExternal writes: most significant long first, then
        // least, 16 bytes in all.
        mostSignificantBits = input.readLong()
        leastSignificantBits = input.readLong()
    }

    override fun writeExternal(output: ObjectOutput) {
        output.writeLong(mostSignificantBits)
        output.writeLong(leastSignificantBits)
    }
}
