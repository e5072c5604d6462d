package app.otp.model

import com.dalrera.android.services.authent.ws.otp.OTPNotificationWsModel
import com.google.gson.annotations.SerializedName
import otp.media.OTPCertificateWsModel

/**
 * Both parts default to null, so either may be absent from a reply.
 */
internal data class ContactMediaOTPInternalResponseWsModel (
    @SerializedName("notification") val notification: OTPNotificationWsModel? = null,
    @SerializedName("acte") val certificate: OTPCertificateWsModel? = null
)
