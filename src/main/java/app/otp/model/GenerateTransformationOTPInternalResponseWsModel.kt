package app.otp.model

import com.dalrera.android.services.authent.ws.otp.OTPNotificationWsModel
import ef.c
import otp.media.OTPCertificateWsModel

/**
 * Notification and certificate are each optional and default to null independently.
 */
data class GenerateTransformationOTPInternalResponseWsModel (
    @c("notification") val notification: OTPNotificationWsModel? = null,
    @c("acte") val certificate: OTPCertificateWsModel? = null
)
