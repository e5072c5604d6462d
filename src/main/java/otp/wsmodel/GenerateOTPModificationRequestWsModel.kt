/*
 * Request body that wraps the modification certificate under the JSON key securiteActeOtp.
 */
package otp.wsmodel

import com.google.gson.annotations.SerializedName

data class GenerateOTPModificationRequestWsModel(
    @SerializedName("securiteActeOtp") val certificate: GenerateOTPModificationCertificateWsModel? = null
)
