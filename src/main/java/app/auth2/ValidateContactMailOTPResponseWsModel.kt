/*
 * Gson reply for mail OTP validation, where "reponse" maps to a nullable Boolean.
 */
package app.auth2

import com.google.gson.annotations.SerializedName

data class ValidateContactMailOTPResponseWsModel(
    @field:SerializedName("reponse")
    val response: Boolean? = null
)
