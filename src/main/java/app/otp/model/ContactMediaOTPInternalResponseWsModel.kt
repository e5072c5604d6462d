/*
 * Inner payload of the contact-media OTP response; Gson fills the notification and the certificate
 * from the "acte" key, leaving either null when missing.
 */
package app.otp.model

import com.dalrera.android.services.authent.ws.cas.CreateTokenV4OTPNotificationWsModel
import com.google.gson.annotations.SerializedName
import otp.media.OTPCertificateWsModel

internal data class ContactMediaOTPInternalResponseWsModel (
    @SerializedName("notification") val notification: CreateTokenV4OTPNotificationWsModel? = null,
    @SerializedName("acte") val certificate: OTPCertificateWsModel? = null
)
