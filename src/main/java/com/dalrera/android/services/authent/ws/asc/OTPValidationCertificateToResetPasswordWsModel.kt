package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.SerializedName

/** The OTP code the customer entered to reset the password. */
data class OTPValidationCertificateToResetPasswordWsModel(
    @SerializedName("valeurOtp") val OTPValue: String
)
