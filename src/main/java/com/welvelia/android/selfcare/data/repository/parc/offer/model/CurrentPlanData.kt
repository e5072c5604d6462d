/*
 * Describes the current offer plan as read from JSON and copies its fields, unchanged, into the
 * internal OfferPlan.
 */
package com.welvelia.android.selfcare.data.repository.parc.offer.model

import app.subscription.OfferPlan
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CurrentPlanData(
    @SerialName("ptaId")
    val ptaId: String,

    @SerialName("name")
    val name: String,

    @SerialName("commitmentDate")
    val commitmentDate: String?,

    @SerialName("cancellationFeesUrl")
    val cancellationFeesUrl: String?
) {
    /**
     * The arguments are positional, so their order must match OfferPlan's constructor; null dates
     * and URLs pass through as null.
     */
    internal fun toInternalModel() = OfferPlan(
        ptaId,
        name,
        commitmentDate,
        cancellationFeesUrl
    )
}
