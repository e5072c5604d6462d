package unnamed

import app.util2.EnumSerializer

/**
 * Built eagerly; the private constructor makes this the only instance.
 * (A Kotlin object: the serialization plugin takes a serializer named in @Serializable(with) only
 * as a Kotlin object.)
 */
object BillingFrequencyList : EnumSerializer<BillingFrequencyData>(BillingFrequencyData.entries.toTypedArray(), BillingFrequencyData.UNKNOWN) {
    const val MAX_SIZE = 8
}
