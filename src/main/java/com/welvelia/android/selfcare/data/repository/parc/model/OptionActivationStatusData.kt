/*
 * Reads an option's activation status through a custom serializer and turns it into a renewal mode
 * for the internal model.
 */
package com.welvelia.android.selfcare.data.repository.parc.model

import app.subscription.RenewalMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.status2.OptionActivationStatusHolder

@Serializable(with = OptionActivationStatusHolder::class)
enum class OptionActivationStatusData {
    @SerialName("AUTOMATIC")
    AUTOMATIC,

    @SerialName("TO_BE_ACTIVATED")
    TO_BE_ACTIVATED,

    @SerialName("ACTIVATED")
    ACTIVATED,

    @SerialName("NA")
    NA,

    UNKNOWN;

    fun toInternalModel() = when (this) {
        AUTOMATIC -> RenewalMode.AUTOMATIC
        // Only AUTOMATIC gives automatic renewal; every other status, including UNKNOWN, gives
        // manual renewal.
        TO_BE_ACTIVATED, ACTIVATED, NA, UNKNOWN -> RenewalMode.MANUAL
    }
}
