package app.auth2

import ef.c

/**
 * The email is nullable, so a request can be built without an address.
 */
data class GenerateConfirmContactMailOTPRequestWsModel(
    @field:c("email")
    val email: String?
)
