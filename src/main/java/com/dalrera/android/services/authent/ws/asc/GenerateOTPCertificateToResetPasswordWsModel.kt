package com.dalrera.android.services.authent.ws.asc

import ef.c

/**
 * Both fields have defaults, so this can be built without arguments.
 */
data class GenerateOTPCertificateToResetPasswordWsModel(
    @c("profilClient") val profilClient: String = "",
    @c("media") val media: String? = null
)
