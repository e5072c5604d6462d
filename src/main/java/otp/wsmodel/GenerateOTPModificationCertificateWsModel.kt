package otp.wsmodel

import ef.c

/**
 * profilClient defaults to an empty string, but the rescue value defaults to null.
 */
data class GenerateOTPModificationCertificateWsModel(
    @c("profilClient") val profilClient: String = "",
    @c("adresseNotification") val rescueMediaValue: String? = null
)
