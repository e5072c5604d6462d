/*
 * Outer wrapper Gson reads, where key "reponse" holds the inner phone OTP payload or else null.
 */
package app.auth2

import com.google.gson.annotations.SerializedName

data class GenerateConfirmContactPhoneOTPResponseWsModel(
    @field:SerializedName("reponse")
    val response: GenerateConfirmContactPhoneOTPInternalResponseWsModel? = null
)
