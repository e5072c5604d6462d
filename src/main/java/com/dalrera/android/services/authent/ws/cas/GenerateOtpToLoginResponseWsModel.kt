/*
 * Serializable response payload whose securiteOtp entry is optional and defaults to null when the
 * key is missing.
 */
package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class GenerateOtpToLoginResponseWsModel(
    @SerialName("securiteOtp")
    val otpData: GenerateOtpDataWsModel? = null,
)
