/*
 * Gson request body pairing a non-null OTP code with an optional email.
 */
package app.auth2

import com.google.gson.annotations.SerializedName

data class ValidateContactMailOTPRequestWsModel(
    @field:SerializedName("otpCode")
    val otpCode: String,
    @field:SerializedName("email")
    val email: String?

)
