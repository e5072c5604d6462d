package com.dalrera.android.services.authent.ws.asc

import otp.media.OTPCertificateWsModel
import com.dalrera.android.services.authent.ws.otp.OTPNotificationWsModel
import com.google.gson.annotations.SerializedName

/**
 * Both parts are nullable, so readers must handle either one missing.
 */
data class GenerateOTPToChangePasswordInternalResponseWsModel(
    @SerializedName("notification") val notification: OTPNotificationWsModel? = null,
    @SerializedName("acte") val certificate: OTPCertificateWsModel? = null
)
