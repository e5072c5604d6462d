package otp.wsmodel

import ef.c

/**
 * Wraps only the entered code; a null certificate sends no code.
 */
data class ValidateOTPModificationRequestWsModel(
    @c("securiteActeOtp") val certificate: ValidateOTPModificationCertificateWsModel? = null
)
