/*
 * Lists billing frequency values with their serial names, handled by the BillingFrequencyList
 * serializer, and maps each one onto BillingFrequency through toInternalModel.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = BillingFrequencyList::class)
enum class BillingFrequencyData {
    @SerialName("RECURRENT")
    RECURRING,

    @SerialName("ONE_SHOT")
    ONE_SHOT,

    @SerialName("NA")
    UNKNOWN;

    fun toInternalModel(): BillingFrequency {
        return when (this) {
            RECURRING -> BillingFrequency.RECURRING
            ONE_SHOT -> BillingFrequency.ONE_SHOT
            UNKNOWN -> BillingFrequency.UNKNOWN
        }
    }
}
