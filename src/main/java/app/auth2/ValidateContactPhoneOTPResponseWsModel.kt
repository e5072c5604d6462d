package app.auth2

import ef.c

/**
 * A nullable Boolean gives three outcomes, and null is not the same as false.
 */
data class ValidateContactPhoneOTPResponseWsModel(
    @field:c("reponse")
    val response: Boolean? = null
)
