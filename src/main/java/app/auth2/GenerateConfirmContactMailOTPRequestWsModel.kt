/*
 * Gson request body carrying the email for mail OTP generation.
 */
package app.auth2

import com.google.gson.annotations.SerializedName

data class GenerateConfirmContactMailOTPRequestWsModel(
    @field:SerializedName("email")
    val email: String?
)
