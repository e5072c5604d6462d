/*
 * Gson request body for OTP generation, sending the act type and optional media.
 */
package app.otp.api

import com.google.gson.annotations.SerializedName

internal data class GeneratePersonalInfoOTPRequestWsModel(
    @SerializedName("typeActe")
    val typeActe: String,
    @SerializedName("media")
    val media: String?,
)
