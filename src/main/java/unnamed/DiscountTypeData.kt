/*
 * Lists discount types with their serial names, handled by the DiscountTypeList serializer, and
 * maps each one onto DiscountType. DiscountData rejects UNKNOWN before calling toInternalModel, so
 * that branch is never reached from there.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = DiscountTypeList::class)
enum class DiscountTypeData {
    @SerialName("PERMANENT_DISCOUNT")
    PERMANENT,

    @SerialName("TEMPORARY_DISCOUNT")
    TEMPORARY,

    @SerialName("NA")
    UNKNOWN;

    fun toInternalModel(): DiscountType {
        return when (this) {
            PERMANENT -> DiscountType.PERMANENT
            TEMPORARY -> DiscountType.TEMPORARY
            UNKNOWN -> DiscountType.UNKNOWN
        }
    }
}
