/*
 * Groups an optional notification, read from the JSON key envoi, with a list of media entries,
 * decoded through kotlinx.serialization only.
 */
package com.dalrera.android.services.authent.ws.cas

import com.dalrera.android.services.authent.ws.otp.OTPMediaWsModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing medias key decodes to an empty list rather than null, and a missing envoi key leaves
 * notification null.
 */
@Serializable
internal data class CreateTokenV4OtpDataWsModel(
    @SerialName("envoi")
    val notification: CreateTokenV4OTPNotificationWsModel? = null,
    @SerialName("medias")
    val medias: List<OTPMediaWsModel> = emptyList()
) {
    // Contents are deliberately left out of the string form
    override fun toString(): String = ""
}
