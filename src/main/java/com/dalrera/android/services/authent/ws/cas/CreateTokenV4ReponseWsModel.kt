/*
 * Decoded response body with optional authentication data and OTP data; either key may be absent
 * from the JSON.
 */
package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CreateTokenV4ReponseWsModel(
    @SerialName("authentification") val authentification: CreateTokenV4AuthenticationWsModel? = null,
    @SerialName("securiteOtp") val otpData: CreateTokenV4OtpDataWsModel? = null
) {

    /**
     * Returns an empty string, so logs and string templates show none of the field values.
     */
    override fun toString(): String {

        return ""
    }
}
