/*
 * Login flow outcomes: success carrying the login, or a password-reset request.
 */
package login3

sealed interface LoginEvent {
    data class OnSuccess(val login: String) : LoginEvent
    data class NavigateToResetPassword(val login: String?) : LoginEvent
}
