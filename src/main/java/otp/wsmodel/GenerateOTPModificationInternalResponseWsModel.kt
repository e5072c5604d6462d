/*
 * Inner body of the modification OTP response: Gson fills notification from the key notification
 * and certificate from the key acte, and either stays null when absent.
 */
package otp.wsmodel

import com.dalrera.android.services.authent.ws.cas.CreateTokenV4OTPNotificationWsModel
import com.google.gson.annotations.SerializedName
import otp.media.OTPCertificateWsModel

data class GenerateOTPModificationInternalResponseWsModel(
    @SerializedName("notification") val notification: CreateTokenV4OTPNotificationWsModel? = null,
    @SerializedName("acte") val certificate: OTPCertificateWsModel? = null
)
