/*
 * Gson-mapped inner body of the mail OTP generation reply, carrying an optional notification and
 * certificate.
 */
package app.auth2

import com.dalrera.android.services.authent.ws.cas.CreateTokenV4OTPNotificationWsModel
import com.google.gson.annotations.SerializedName
import otp.media.OTPCertificateWsModel

/**
 * The JSON key "acte" fills certificate, and keys missing from the JSON leave their fields null.
 */
data class GenerateConfirmContactMailOTPInternalResponseWsModel(

    @field:SerializedName("notification")
    val notification: CreateTokenV4OTPNotificationWsModel? = null,

    @field:SerializedName("acte")
    val certificate: OTPCertificateWsModel? = null

)
