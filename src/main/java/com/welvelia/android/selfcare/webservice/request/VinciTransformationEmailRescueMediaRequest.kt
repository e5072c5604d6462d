/*
 * Serializable request body pairing an email with an optional OTP code, written under the keys
 * "email" and "otpCode".
 */
package com.welvelia.android.selfcare.webservice.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VinciTransformationEmailRescueMediaRequest(
    @SerialName("email")
    val email: String,
    @SerialName("otpCode")
    val otpCode: String?
)
