package app.otp.model

import ef.c

/**
 * Media may be null but has no default, so callers must pass it explicitly.
 */
internal data class GenerateTransformationOTPRequestWsModel (
    @c("media") val media: String?,
    @c("typeActe") val act: String,
    @c("profilClient") val clientProfile: String
)
