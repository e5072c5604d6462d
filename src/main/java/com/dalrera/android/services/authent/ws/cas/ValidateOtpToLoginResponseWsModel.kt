/*
 * Holds the optional authentication data found under the "authentification" key of an OTP login
 * response.
 */
package com.dalrera.android.services.authent.ws.cas

@kotlinx.serialization.Serializable
internal data class ValidateOtpToLoginResponseWsModel(
    @kotlinx.serialization.SerialName("authentification")
    val authentification: CreateTokenV4AuthenticationWsModel? = null
) {
    /**
     * Returns an empty string, so logging this object shows no authentication data.
     */
    override fun toString(): String = ""
}
