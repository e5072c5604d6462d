package app.otp.model

import ef.c

/**
 * Both fields are required; neither has a default nor accepts null.
 */
internal data class GenerateContactMediaOTPRequestWsModel (
    @c("mediaNotification") val media: String,
    @c("profilClient") val clientProfile: String
)
