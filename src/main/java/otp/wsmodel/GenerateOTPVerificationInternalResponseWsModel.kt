package otp.wsmodel

import com.dalrera.android.services.authent.ws.otp.OTPNotificationWsModel
import ef.c
import otp.media.OTPCertificateWsModel

/**
 * Same fields as the modification response, kept as a distinct type per flow.
 */
data class GenerateOTPVerificationInternalResponseWsModel(
    @c("notification") val notification: OTPNotificationWsModel? = null,
    @c("acte") val certificate: OTPCertificateWsModel? = null
)
