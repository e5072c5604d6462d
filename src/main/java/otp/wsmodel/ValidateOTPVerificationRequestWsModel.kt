/*
 * Request body that nests the verification validation certificate under the key securiteActeOtp.
 */
package otp.wsmodel

import com.google.gson.annotations.SerializedName

data class ValidateOTPVerificationRequestWsModel(
    @SerializedName("securiteActeOtp") val certificate: ValidateOTPVerificationCertificateWsModel? = null
)
