/*
 * Gson-mapped inner body of the phone OTP generation reply, carrying an optional notification and
 * certificate.
 */
package app.auth2

import com.dalrera.android.services.authent.ws.cas.CreateTokenV4OTPNotificationWsModel
import com.google.gson.annotations.SerializedName
import otp.media.OTPCertificateWsModel

/**
 * The JSON key "acte" fills certificate, and keys missing from the JSON leave their fields null.
 */
data class GenerateConfirmContactPhoneOTPInternalResponseWsModel(

    @field:SerializedName("notification")
    val notification: CreateTokenV4OTPNotificationWsModel? = null,

    @field:SerializedName("acte")
    val certificate: OTPCertificateWsModel? = null

)
