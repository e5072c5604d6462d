package otp.wsmodel

import ef.c

/**
 * All defaults allow a no-argument instance, whose certificate is null.
 */
data class GenerateOTPModificationRequestWsModel(
    @c("securiteActeOtp") val certificate: GenerateOTPModificationCertificateWsModel? = null
)
