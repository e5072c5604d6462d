package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.SerializedName

/** The body of the ASC's check of a password-reset OTP code. */
data class ValidateOTPToResetPasswordRequestWsModel(
    @SerializedName("securiteActeOtp") val certificateWsModel: OTPValidationCertificateToResetPasswordWsModel
)
