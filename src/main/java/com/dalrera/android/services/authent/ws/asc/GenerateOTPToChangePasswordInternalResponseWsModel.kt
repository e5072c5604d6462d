package com.dalrera.android.services.authent.ws.asc

import otp.media.OTPCertificateWsModel
import com.dalrera.android.services.authent.ws.otp.OTPNotificationWsModel
import ef.c

/**
 * Both parts are nullable, so readers must handle either one missing.
 */
data class GenerateOTPToChangePasswordInternalResponseWsModel(
    @c("notification") val notification: OTPNotificationWsModel? = null,
    @c("acte") val certificate: OTPCertificateWsModel? = null
)
