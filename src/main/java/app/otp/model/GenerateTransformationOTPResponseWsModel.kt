package app.otp.model

import ef.c

/**
 * The wrapped response is nullable and defaults to null when absent.
 */
data class GenerateTransformationOTPResponseWsModel (
    @c("reponse") val response: GenerateTransformationOTPInternalResponseWsModel? = null
)
