/*
 * Holds the OTP validation payload under the "validation" key, nested in the login request's
 * "securiteOtp" field.
 */
package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ValidateOtpToLoginOtpDataWsModel(
    @SerialName("validation")
    val validation: ValidateOtpToLoginValidationWsModel
)
