/*
 * Request body for a transformation OTP; media may be null, while act type and client profile are
 * required.
 */
package app.otp.model

import com.google.gson.annotations.SerializedName

internal data class GenerateTransformationOTPRequestWsModel (
    @SerializedName("media") val media: String?,
    @SerializedName("typeActe") val act: String,
    @SerializedName("profilClient") val clientProfile: String
)
