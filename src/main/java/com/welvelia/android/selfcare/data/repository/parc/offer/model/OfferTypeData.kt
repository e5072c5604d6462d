/*
 * Lists the offer types carried by the offer payload, with serialization handed to
 * OfferTypeHolder, and maps each entry one-to-one to the matching LineType of the app model.
 */
package com.welvelia.android.selfcare.data.repository.parc.offer.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.subscription.LineType
import app.subscription.OfferTypeHolder

@Serializable(with = OfferTypeHolder::class)
enum class OfferTypeData {
    @SerialName(value = "MOBILE")
    MOBILE,

    @SerialName(value = "HOME_SECURITE")
    HOME_SECURITY,

    @SerialName(value = "BOX4G")
    BOX4G,

    @SerialName(value = "INTERNET")
    INTERNET,

    @SerialName(value = "INTERNET_TERMINAL_SECONDAIRE")
    INTERNET_SECONDARY_DEVICE,
    /**
     * UNKNOWN is the only entry without a SerialName label.
     */
    UNKNOWN;

    internal fun toInternalModel() : LineType{
        // This when has no else branch, so adding a constant won't compile until it gets its own
        // branch here.
        return when(this) {
            MOBILE -> LineType.MOBILE
            HOME_SECURITY -> LineType.HOME_SECURITY
            BOX4G -> LineType.BOX4G
            INTERNET -> LineType.INTERNET
            INTERNET_SECONDARY_DEVICE -> LineType.INTERNET_SECONDARY_DEVICE
            UNKNOWN -> LineType.UNKNOWN
        }
    }
}
