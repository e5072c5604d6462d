/*
 * Holds a deserialized roaming tariff block, with French JSON keys mapped to English fields, and
 * converts it and its nested sections to the app's model.
 */
package com.welvelia.android.selfcare.data.model.conso.roaming

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.roaming.model.BeyondTariffModel

@Serializable
data class BeyondTariffDataModel(
    @SerialName("titre")
    val title: String?,
    @SerialName("sousTitre")
    val subtitle: String?,
    val internet: InternetDataModel?,
    @SerialName("appels")
    val calls: CallsDataModel?,
    val sms: SmsDataModel?,
    val mms: MmsDataModel?
) {

    /**
     * Needs a title plus at least one of the four usage sections; a title with all four null
     * yields null.
     */
    fun toInternalModel(): BeyondTariffModel? = if (title != null &&
        (internet != null || calls != null || sms != null || mms != null)
    ) {
        BeyondTariffModel(
            title, subtitle,
            internet?.toInternalModel(),
            calls?.toInternalModel(),
            sms?.toInternalModel(),
            mms?.toInternalModel()
        )
    } else {
        null
    }
}
