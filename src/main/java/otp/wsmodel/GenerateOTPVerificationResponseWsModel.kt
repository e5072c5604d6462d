package otp.wsmodel

import ef.c

/**
 * The response and its nested fields may all be null after parsing.
 */
data class GenerateOTPVerificationResponseWsModel(
    @c("reponse") val response: GenerateOTPVerificationInternalResponseWsModel? = null
)
