/*
 * Request body asking for a contact-media OTP, sending the notification medium and client profile.
 */
package app.otp.model

import com.google.gson.annotations.SerializedName

internal data class GenerateContactMediaOTPRequestWsModel (
    @SerializedName("mediaNotification") val media: String,
    @SerializedName("profilClient") val clientProfile: String
)
