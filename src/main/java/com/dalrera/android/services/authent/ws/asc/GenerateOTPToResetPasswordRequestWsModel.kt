package com.dalrera.android.services.authent.ws.asc

import ef.c

/**
 * The certificate defaults to null, so this can be built without arguments.
 */
data class GenerateOTPToResetPasswordRequestWsModel(@c("securiteActeOtp") val certificate: GenerateOTPCertificateToResetPasswordWsModel? = null)
