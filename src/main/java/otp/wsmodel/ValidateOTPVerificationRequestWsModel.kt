package otp.wsmodel

import ef.c

/**
 * Same shape as the modification validation request, but a separate type.
 */
data class ValidateOTPVerificationRequestWsModel(
    @c("securiteActeOtp") val certificate: ValidateOTPVerificationCertificateWsModel? = null
)
