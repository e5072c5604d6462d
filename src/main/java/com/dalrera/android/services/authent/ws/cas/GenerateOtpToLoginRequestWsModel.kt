/*
 * Serializable request body pairing a challenge string with an OTP security block, which is
 * written under the JSON key securiteOtp.
 */
package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class GenerateOtpToLoginRequestWsModel(
    val challenge: String,
    @SerialName("securiteOtp")
    val certificate: GenerateOtpToLoginSecurityWsModel,
)
