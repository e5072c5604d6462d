/*
 * Gives the client profile plus an optional media string under the key media, for requesting a
 * verification OTP.
 */
package otp.wsmodel

import com.google.gson.annotations.SerializedName

data class GenerateOTPVerificationCertificateWsModel(
    @SerializedName("profilClient") val profilClient: String = "",
    @SerializedName("media") val media: String? = null
)
