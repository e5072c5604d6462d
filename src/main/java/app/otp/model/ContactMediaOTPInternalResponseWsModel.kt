package app.otp.model

import com.dalrera.android.services.authent.ws.otp.OTPNotificationWsModel
import ef.c
import otp.media.OTPCertificateWsModel

/**
 * Both parts default to null, so either may be absent from a reply.
 */
internal data class ContactMediaOTPInternalResponseWsModel (
    @c("notification") val notification: OTPNotificationWsModel? = null,
    @c("acte") val certificate: OTPCertificateWsModel? = null
)
