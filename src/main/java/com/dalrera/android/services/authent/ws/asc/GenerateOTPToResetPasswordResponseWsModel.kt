package com.dalrera.android.services.authent.ws.asc

import ef.c

/**
 * The response defaults to null, so check it before reading notification or certificate.
 */
data class GenerateOTPToResetPasswordResponseWsModel(
    @c("reponse") val response: GenerateOTPToChangePasswordInternalResponseWsModel? = null
)
