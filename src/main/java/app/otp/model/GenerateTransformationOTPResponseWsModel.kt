/*
 * Envelope wrapping the transformation payload under the "reponse" key, null if absent.
 */
package app.otp.model

import com.google.gson.annotations.SerializedName

data class GenerateTransformationOTPResponseWsModel (
    @SerializedName("reponse") val response: GenerateTransformationOTPInternalResponseWsModel? = null
)
