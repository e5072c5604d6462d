package unnamed

import app.util2.EnumSerializer

/**
 * Assigned once; no other instance can be made.
 * (A Kotlin object: the serialization plugin takes a serializer named in @Serializable(with) only
 * as a Kotlin object.)
 */
object DiscountTypeList : EnumSerializer<DiscountTypeData>(DiscountTypeData.entries.toTypedArray(), DiscountTypeData.UNKNOWN) {
    const val MAX_SIZE = 8
}
