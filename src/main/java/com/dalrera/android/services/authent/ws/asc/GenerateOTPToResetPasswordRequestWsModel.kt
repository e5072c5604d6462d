/*
 * Request body for generating a password-reset OTP, nesting the optional certificate under
 * securiteActeOtp.
 */
package com.dalrera.android.services.authent.ws.asc

import com.google.gson.annotations.SerializedName

data class GenerateOTPToResetPasswordRequestWsModel(@SerializedName("securiteActeOtp") val certificate: GenerateOTPCertificateToResetPasswordWsModel? = null)
