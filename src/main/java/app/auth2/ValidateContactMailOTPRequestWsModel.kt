package app.auth2

import com.google.gson.annotations.SerializedName

/**
 * The otpCode is required, but the email may be null.
 */
data class ValidateContactMailOTPRequestWsModel(
    @field:c("otpCode")
    val otpCode: String,
    @field:c("email")
    val email: String?

)
