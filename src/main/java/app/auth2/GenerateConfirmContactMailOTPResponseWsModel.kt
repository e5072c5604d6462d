/*
 * Outer wrapper Gson reads, where key "reponse" holds the inner mail OTP payload or else null.
 */
package app.auth2

import com.google.gson.annotations.SerializedName

data class GenerateConfirmContactMailOTPResponseWsModel(
    @field:SerializedName("reponse")
    val response: GenerateConfirmContactMailOTPInternalResponseWsModel? = null
)
