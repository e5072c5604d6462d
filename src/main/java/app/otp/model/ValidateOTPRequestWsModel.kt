package app.otp.model

import ef.c

/**
 * Both the code and the act type are required, non-null strings.
 */
internal data class ValidateOTPRequestWsModel (
    @c("otpCode") val otpCode: String,
    @c("typeActe") val actType: String
)
