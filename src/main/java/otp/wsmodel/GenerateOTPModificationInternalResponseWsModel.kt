package otp.wsmodel

import com.dalrera.android.services.authent.ws.otp.OTPNotificationWsModel
import ef.c
import otp.media.OTPCertificateWsModel

/**
 * Both fields are nullable, so a reply may carry neither; null-check each.
 */
data class GenerateOTPModificationInternalResponseWsModel(
    @c("notification") val notification: OTPNotificationWsModel? = null,
    @c("acte") val certificate: OTPCertificateWsModel? = null
)
