package otp.wsmodel

import ef.c

/**
 * The code stays a String, so leading zeros are never lost.
 */
data class ValidateOTPVerificationCertificateWsModel(
    @c("code") val otpCode: String? = null
)
