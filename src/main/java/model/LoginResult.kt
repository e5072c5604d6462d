package model

/**
 * What the account service says of a login: it opens an account (of the kind [user] names), or it
 * is unknown.
 */
sealed class LoginResult {
    data class Authenticated(val user: AuthUser) : LoginResult()
    object Rejected : LoginResult()
}
