/*
 * Inner payload of the transformation OTP response, same shape as the contact-media one; missing
 * "notification" or "acte" keys leave the fields null.
 */
package app.otp.model

import com.dalrera.android.services.authent.ws.cas.CreateTokenV4OTPNotificationWsModel
import com.google.gson.annotations.SerializedName
import otp.media.OTPCertificateWsModel

data class GenerateTransformationOTPInternalResponseWsModel (
    @SerializedName("notification") val notification: CreateTokenV4OTPNotificationWsModel? = null,
    @SerializedName("acte") val certificate: OTPCertificateWsModel? = null
)
