/*
 * Serializable request body pairing an msisdn with an optional OTP code, written under the keys
 * "msisdn" and "otpCode".
 */
package com.welvelia.android.selfcare.webservice.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VinciTransformationMobileRescueMediaRequest(
    @SerialName("msisdn")
    val msisdn: String,
    @SerialName("otpCode")
    val otpCode: String?
)
