/*
 * Gson models for the inner OTP generation response: an optional notification and an optional
 * certificate read from the JSON key "acte".
 */
package app.otp.api

import com.dalrera.android.services.authent.ws.cas.CreateTokenV4OTPNotificationWsModel
import com.google.gson.annotations.SerializedName
import otp.media.OTPCertificateWsModel

internal data class GeneratePersonalInfoOTPInternalResponseWsModel(
    @SerializedName("notification")
    val notification: CreateTokenV4OTPNotificationWsModel? = null,
    @SerializedName("acte")
    val certificate: OTPCertificateWsModel? = null,
)
