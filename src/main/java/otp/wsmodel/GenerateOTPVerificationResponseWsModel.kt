/*
 * Outer verification OTP response: Gson reads the inner object from the key reponse, and it stays
 * null otherwise.
 */
package otp.wsmodel

import com.google.gson.annotations.SerializedName

data class GenerateOTPVerificationResponseWsModel(
    @SerializedName("reponse") val response: GenerateOTPVerificationInternalResponseWsModel? = null
)
