package otp.wsmodel

import ef.c

/**
 * Every level is nullable, so reading nested fields needs safe calls throughout.
 */
data class GenerateOTPModificationResponseWsModel(
    @c("reponse") val response: GenerateOTPModificationInternalResponseWsModel? = null
)
