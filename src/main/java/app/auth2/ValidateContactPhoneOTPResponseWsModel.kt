/*
 * Gson reply for phone OTP validation, where "reponse" gives a nullable Boolean.
 */
package app.auth2

import com.google.gson.annotations.SerializedName

data class ValidateContactPhoneOTPResponseWsModel(
    @field:SerializedName("reponse")
    val response: Boolean? = null
)
