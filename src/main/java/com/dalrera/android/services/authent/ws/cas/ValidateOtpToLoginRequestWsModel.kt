package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sample:
 * {
 *     "challenge":"7bbbb5ac-0e06-11ea-9b38-9bd6433351da",
 *     "securiteOtp":{
 *         "validation":{ ... }
 *     }
 * }
 */
@Serializable
internal data class ValidateOtpToLoginRequestWsModel(
    @SerialName("challenge")
    val challenge: String,
    @SerialName("securiteOtp")
    val certificate: ValidateOtpToLoginOtpDataWsModel
)
