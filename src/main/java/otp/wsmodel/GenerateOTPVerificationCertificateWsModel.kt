package otp.wsmodel

import ef.c

/**
 * Mirrors the modification certificate, except the second field is media, not rescue value.
 */
data class GenerateOTPVerificationCertificateWsModel(
    @c("profilClient") val profilClient: String = "",
    @c("media") val media: String? = null
)
