/*
 * Decodes one subscription option from JSON with kotlinx.serialization and converts it into the
 * app's Option model through toInternalModel. Only id, code and name are required; every other
 * field defaults to null when its key is absent from the payload. The conversion copies fields
 * one-to-one and maps only status and activationStatus through their own toInternalModel calls.
 */
package com.welvelia.android.selfcare.data.repository.parc.offer.model

import com.welvelia.android.selfcare.data.repository.parc.model.OptionActivationStatusData
import com.welvelia.android.selfcare.data.repository.parc.model.OptionStatusData
import app.subscription.Option
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OptionData(
    @SerialName("id")
    val id: String,
    @SerialName("code")
    val code: String,
    @SerialName("name")
    val name: String,
    @SerialName("picUrl")
    val picUrl: String? = null,
    @SerialName("beginDate")
    val beginDate: String? = null,
    @SerialName("endDate")
    val endDate: String? = null,
    @SerialName("status")
    val status: OptionStatusData? = null,
    @SerialName("commitmentLabel")
    val commitmentLabel: String? = null,
    @SerialName("included")
    val included: Boolean? = null,
    @SerialName("cancellable")
    val cancellable: Boolean? = null,
    @SerialName("cancellationUrl")
    val cancellationUrl: String? = null,
    @SerialName("activationStatus")
    val activationStatus: OptionActivationStatusData? = null,
    @SerialName("activationUrl")
    val activationUrl: String? = null,
    @SerialName("multisurf")
    val multisurf: Boolean? = null,
    @SerialName("shortDescription")
    val shortDescription: String? = null,
    @SerialName("adultContent")
    val adultContent: Boolean? = null
) {
    /**
     * A null status or activationStatus stays null through the safe call instead of being
     * converted, and every other nullable field is passed through unchanged.
     */
    internal fun toInternalModel(): Option {
        return Option(
            id = id,
            code = code,
            name = name,
            picUrl = picUrl,
            beginDate = beginDate,
            endDate = endDate,
            status = status?.toInternalModel(),
            commitmentLabel = commitmentLabel,
            included = included,
            cancellable = cancellable,
            cancellationUrl = cancellationUrl,
            activationStatus = activationStatus?.toInternalModel(),
            activationUrl = activationUrl,
            multisurf = multisurf,
            shortDescription = shortDescription,
            adultContent = adultContent
        )
    }
}
