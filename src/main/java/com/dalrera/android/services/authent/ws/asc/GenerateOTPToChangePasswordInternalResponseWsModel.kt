/*
 * Inner response of OTP generation, holding an optional notification and an optional certificate
 * read from the JSON field acte.
 */
package com.dalrera.android.services.authent.ws.asc

import otp.media.OTPCertificateWsModel
import com.dalrera.android.services.authent.ws.cas.CreateTokenV4OTPNotificationWsModel
import com.google.gson.annotations.SerializedName

data class GenerateOTPToChangePasswordInternalResponseWsModel(
    @SerializedName("notification") val notification: CreateTokenV4OTPNotificationWsModel? = null,
    @SerializedName("acte") val certificate: OTPCertificateWsModel? = null
)
