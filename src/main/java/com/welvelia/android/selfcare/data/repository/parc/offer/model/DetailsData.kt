/*
 * Holds the details of an offer as decoded by kotlinx.serialization, with each field bound to its
 * JSON key through SerialName. Lists fall back to empty and the messages and option count fall
 * back to null when their key is absent, while the eligibility flags, the two URLs and the offer
 * have no default. The decoded value is then turned into the app's OfferDetails by
 * toInternalModel.
 */
package com.welvelia.android.selfcare.data.repository.parc.offer.model

import app.subscription.OfferDetails
import com.welvelia.android.selfcare.data.repository.parc.model.LinkData
import com.welvelia.android.selfcare.data.repository.parc.model.LinkGroupData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Représente le détail d'une offre
 */
@Serializable
internal data class DetailsData(
        @SerialName("eliMig")val eliMig: Boolean,
        @SerialName("eliAro")val eliAro: Boolean,
        @SerialName("migUrl")val migUrl: String?,
        @SerialName("aroUrl")val aroUrl: String?,
        @SerialName("offer")val offer: OfferData,
        @SerialName("pillars")val pillars : List<PillarData> = emptyList(),
        @SerialName("ineligibilityMessage")val ineligibilityMessage: String? = null,
        @SerialName("pillarIneligibilityMessage")val pillarIneligibilityMessage: String? = null,
        @SerialName("optionIneligibilityMessage")val optionIneligibilityMessage: String? = null,
        @SerialName("numberOfSusbscribedOptions")val numberOfSubscribedOptions: Int? = null,
        @SerialName("linksMultisurf")val multisurfLinks: List<LinkGroupData> = emptyList(),
        @SerialName("helpLinks")val helpLinks: List<LinkData> = emptyList(),

) {
    /**
     * Builds OfferDetails field by field, turning a null option count into 0 and converting nested
     * items one for one, except multisurf link groups: mapNotNull drops any group whose conversion
     * gives null, so three groups with one null yield two.
     */
    internal fun toInternalModel() =
        OfferDetails(
            eligibilityAddRemoveOption = eliAro,
            aroUrl = aroUrl,
            eligibilityOfferMigration = eliMig,
            migUrl = migUrl,
            offer = offer.toInternalModel(),
            numberOfSubscribedOptions = numberOfSubscribedOptions ?: 0,
            ineligibilityMessage = ineligibilityMessage,
            pillarIneligibilityMessage = pillarIneligibilityMessage,
            optionIneligibilityMessage = optionIneligibilityMessage,
            pillars = pillars.map{ it.toInternalModel() },
            multisurfLinks = multisurfLinks.mapNotNull{ it.toInternalModel() },
            helpLinks = helpLinks.map{ it.toInternalModel() }
        )
}
