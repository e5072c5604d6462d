package session

import otpstate.OtpState

/**
 * The Vinci finalization's sign-in code step: the account's [token], its login and the contact
 * e-mail the user gave (changed through [updateEmail]); the code steps of otp.otpNavGraph read it.
 */
class LoginSession(
    val accountToken: String,
    login: String,
    email: String?,
) : OtpState(login, null, "", null, null, emptyList()) {

    var email: String? = email
        private set

    fun updateEmail(email: String?) {
        this.email = email
    }
}
