/*
 * Gson request body sending a login and an OTP code, both non-null.
 */
package app.auth2

import com.google.gson.annotations.SerializedName

data class ValidateContactPhoneOTPRequestWsModel(
    @field:SerializedName("login")
    val login: String,
    @field:SerializedName("otpCode")
    val otpCode: String
)
