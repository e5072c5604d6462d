/*
 * Carries a discount read from serialized data, with every field optional, and converts it to a
 * DiscountModel only when it is complete.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DiscountData(
    @SerialName("value")
    val value: Double? = null,
    @SerialName("type")
    val type: DiscountTypeData? = null,
    @SerialName("endDate")
    val endDate: String? = null,
) {
    fun toInternalModel(): DiscountModel? {
        if (this.value == null || this.type == null || this.type == DiscountTypeData.UNKNOWN) return null
        // A TEMPORARY discount without endDate yields null, while a PERMANENT one needs none.
        if (this.type == DiscountTypeData.TEMPORARY && this.endDate == null) return null

        return DiscountModel(
            value = this.value,
            type = this.type.toInternalModel(),
            endDate = this.endDate,
        )
    }
}
