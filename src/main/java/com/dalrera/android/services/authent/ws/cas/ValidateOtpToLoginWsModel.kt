/*
 * Wraps the OTP login result under the "reponse" key, and is null when that key is absent.
 */
package com.dalrera.android.services.authent.ws.cas

@kotlinx.serialization.Serializable
internal data class ValidateOtpToLoginWsModel(
    @kotlinx.serialization.SerialName("reponse")
    val reponse: ValidateOtpToLoginResponseWsModel? = null
)
