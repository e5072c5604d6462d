package unnamed

import java.io.Serializable

/**
 * The internal form of an option's price (see PriceData.toInternalModel): an amount billed once or
 * recurrently, with the discounts that apply to it.
 */
data class OptionPrice(
    val amount: Double,
    val frequency: BillingFrequency,
    val discounts: List<DiscountModel>
) : Serializable

/**
 * The internal form of one discount (see DiscountData.toInternalModel); a temporary discount has
 * an end date.
 */
data class DiscountModel(
    val value: Double,
    val type: DiscountType,
    val endDate: String?
) : Serializable
