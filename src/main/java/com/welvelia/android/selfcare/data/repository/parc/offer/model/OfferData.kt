/*
 * Holds a deserialized offer payload and converts it to the app's CurrentOffer, passing each plan
 * and the offer type to its own toInternalModel conversion.
 */
package com.welvelia.android.selfcare.data.repository.parc.offer.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.subscription.CurrentOffer
import app.subscription.LineType

@Serializable
data class OfferData(
    @SerialName("currentPlan") val currentPlan: CurrentPlanData,
    @SerialName("futurePlan") val futurePlan: CurrentPlanData?,
    @SerialName("offerType") val offerType: OfferTypeData?
){

    /**
     * currentPlan is required and always converted, while a null futurePlan stays null in the
     * resulting CurrentOffer.
     */
    internal fun toInternalModel(): CurrentOffer {
        return CurrentOffer(
            currentPlan = currentPlan.toInternalModel(),
            futurePlan = futurePlan?.toInternalModel(),
            // A missing offer type falls back to a landline
            offerType = offerType?.toInternalModel() ?: LineType.LANDLINE
        )
    }
}
