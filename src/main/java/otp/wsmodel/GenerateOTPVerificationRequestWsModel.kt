package otp.wsmodel

import ef.c

/**
 * Wraps the verification certificate; a null certificate leaves the request empty.
 */
data class GenerateOTPVerificationRequestWsModel(
    @c("securiteActeOtp") val certificate: GenerateOTPVerificationCertificateWsModel? = null
)
