/*
 * Holds one account's mobile, login, email, token and line flags as an immutable data class that
 * extends UpdatableData; the fields stay private and only some of them can be read through plain
 * getter methods.
 */
package account2

import app.account.UpdatableData

data class VinciAccountInfo(
    private val mobile: String,
    private val type: String,
    private val marque: String,
    private val login: String,
    private val loginSfr: Boolean,
    private val bypassOtp: Boolean,
    private val isLineActive: Boolean,
    private val email: String,
    private val token: String?,
    private val language: String?,
) : UpdatableData() {

    fun getType(): String {
        return type
    }

    fun getMarque(): String {
        return marque
    }

    fun getLogin(): String {
        return login
    }

    fun isLoginSfr(): Boolean {
        return loginSfr
    }

    fun getEmail(): String {
        return email
    }

    /**
     * Returns null when the account was built without a token, so callers must handle its absence.
     */
    fun getToken(): String? {
        return token
    }

}
