package com.dalrera.android.services.authent.ws.cas

import c20.o_2
import c20.p_2

/**
 * Sample:
 * {
 *     "challenge":"7bbbb5ac-0e06-11ea-9b38-9bd6433351da",
 *     "securiteOtp":{
 *         "validation":{ ... }
 *     }
 * }
 */
@p_2
internal data class ValidateOtpToLoginRequestWsModel(
    @o_2("challenge")
    val challenge: String,
    @o_2("securiteOtp")
    val certificate: ValidateOtpToLoginOtpDataWsModel
)
