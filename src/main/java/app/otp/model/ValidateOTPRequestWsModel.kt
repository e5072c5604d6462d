/*
 * Request body sending an OTP code together with the act type it applies to.
 */
package app.otp.model

import com.google.gson.annotations.SerializedName

internal data class ValidateOTPRequestWsModel (
    @SerializedName("otpCode") val otpCode: String,
    @SerializedName("typeActe") val actType: String
)
