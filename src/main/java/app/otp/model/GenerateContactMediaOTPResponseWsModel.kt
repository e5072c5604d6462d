package app.otp.model

import ef.c

/**
 * The inner response defaults to null when missing, so callers must check it.
 */
internal data class GenerateContactMediaOTPResponseWsModel (
    @c("reponse") val response: ContactMediaOTPInternalResponseWsModel? = null
)
