/*
 * Request body that wraps the verification certificate under the JSON key securiteActeOtp.
 */
package otp.wsmodel

import com.google.gson.annotations.SerializedName

data class GenerateOTPVerificationRequestWsModel(
    @SerializedName("securiteActeOtp") val certificate: GenerateOTPVerificationCertificateWsModel? = null
)
