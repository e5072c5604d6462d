/*
 * Carries otpCode under the JSON key code when a modification OTP is validated.
 */
package otp.wsmodel

import com.google.gson.annotations.SerializedName

data class ValidateOTPModificationCertificateWsModel(
    @SerializedName("code") val otpCode: String? = null
)
