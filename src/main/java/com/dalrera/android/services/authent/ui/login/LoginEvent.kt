package com.dalrera.android.services.authent.ui.login

/**
 * Outcome of a login step of the shared LoginViewModel, turned into navigation by
 * NavigationEventCollector.
 */
sealed interface LoginEvent {
    data class Success(val login: String, val password: String) : LoginEvent

    data class LoginField(val login: String, val errorMessage: String?) : LoginEvent

    data class PasswordField(val login: String, val errorMessage: String?) : LoginEvent
}
