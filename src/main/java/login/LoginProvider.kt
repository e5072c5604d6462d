package login

/**
 * A login that can be offered for sign-in: the login itself and the text shown for it.
 */
interface LoginProvider {
    fun getLogin(): String
    fun getDisplayedLogin(): String
}
