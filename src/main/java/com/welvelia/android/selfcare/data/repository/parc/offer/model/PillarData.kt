/*
 * Decodes a pillar record from JSON into nullable fields and empty-list defaults, then maps it to
 * the Pillar model. The mapping fills missing text with empty strings where Pillar needs a value,
 * and converts each nested option and link item by item.
 */
package com.welvelia.android.selfcare.data.repository.parc.offer.model

import com.welvelia.android.selfcare.data.repository.parc.model.LinkData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.subscription.Pillar

/**
 * Every property has a default, so a JSON object that omits any of these keys still decodes.
 */
@Serializable
internal data class PillarData(
    @SerialName("code")
    val code: String? = null,
    @SerialName("label")
    val label: String? = null,
    @SerialName("shortDescription")
    val shortDescription: String? = null,
    @SerialName("longDescription")
    val longDescription: String? = null,
    @SerialName("moreOptionButtonLabel")
    val moreOptionButtonLabel: String? = null,
    @SerialName("moreOptionButtonUrl")
    val moreOptionButtonUrl: String? = null,
    @SerialName("usedAsDefault")
    val usedAsDefault: Boolean? = null,
    @SerialName("includedOptions")
    val includedOptions: List<OptionData> = emptyList(),
    @SerialName("subscribedOptions")
    val subscribedOptions: List<OptionData> = emptyList(),
    @SerialName("links")
    val links: List<LinkData> = emptyList(),
) {
    // usedAsDefault is not carried over to the internal model
    internal fun toInternalModel(): Pillar {
        // Only label and longDescription fall back to an empty string (a null label becomes "").
        // The other strings stay nullable. Each list keeps its order, and an empty list stays
        // empty.
        return Pillar(
            code = code,
            label = label.orEmpty(),
            shortDescription = shortDescription,
            longDescription = longDescription.orEmpty(),
            moreOptionButtonLabel = moreOptionButtonLabel,
            moreOptionButtonUrl = moreOptionButtonUrl,
            includedOptions = includedOptions.map { it.toInternalModel() },
            subscribedOptions = subscribedOptions.map { it.toInternalModel() },
            links = links.map { it.toInternalModel() },
        )
    }
}
