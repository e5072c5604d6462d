package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class PriceData(
    @SerialName("value")
    val value: Double? = null,
    @SerialName("frequency")
    val frequency: BillingFrequencyData? = null,
    @SerialName("discounts")
    val discounts: List<DiscountData> = emptyList()
) {
    // A price maps to the internal model only when both value and frequency are present
    fun toInternalModel(): OptionPrice? {
        return if (value != null && frequency != null) {
            // Discounts that fail to map are dropped rather than voiding the price, so a valid
            // value and frequency still yield a price.
            OptionPrice(
                value,
                frequency.toInternalModel(),
                discounts.mapNotNull { it.toInternalModel() }
            )
        } else {
            null
        }
    }
}
