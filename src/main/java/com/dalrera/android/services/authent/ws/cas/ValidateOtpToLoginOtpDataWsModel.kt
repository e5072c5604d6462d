package com.dalrera.android.services.authent.ws.cas

import c20.o_2
import c20.p_2

/**
 * Nested under "securiteOtp" in ValidateOtpToLoginRequestWsModel.
 */
@p_2
internal data class ValidateOtpToLoginOtpDataWsModel(
    @o_2("validation")
    val validation: ValidateOtpToLoginValidationWsModel
)
