/*
 * Response of the password-reset OTP call, wrapping the optional inner response read from the JSON
 * field reponse.
 */
package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.SerializedName

data class GenerateOTPToResetPasswordResponseWsModel(
    @SerializedName("reponse") val response: GenerateOTPToChangePasswordInternalResponseWsModel? = null
)
