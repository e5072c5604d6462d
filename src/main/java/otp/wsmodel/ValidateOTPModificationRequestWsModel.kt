/*
 * Request body that nests the modification validation certificate under the key securiteActeOtp.
 */
package otp.wsmodel

import com.google.gson.annotations.SerializedName

data class ValidateOTPModificationRequestWsModel(
    @SerializedName("securiteActeOtp") val certificate: ValidateOTPModificationCertificateWsModel? = null
)
