/*
 * Carries the OTP code to validate. Kotlinx serialization uses the property name "code", which
 * matches the Gson key.
 */
package com.dalrera.android.services.authent.ws.cas

import com.google.gson.annotations.SerializedName

@kotlinx.serialization.Serializable
internal data class ValidateOtpToLoginValidationWsModel(
    @SerializedName("code")
    val code: String
)
