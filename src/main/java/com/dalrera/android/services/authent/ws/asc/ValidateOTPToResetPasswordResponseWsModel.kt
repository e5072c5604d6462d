package com.dalrera.android.services.authent.ws.asc

/** The ASC's answer to a valid password-reset OTP code; its status says all, the body is empty. */
class ValidateOTPToResetPasswordResponseWsModel
