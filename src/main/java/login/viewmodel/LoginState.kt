package login.viewmodel

import app.appointment.slot.UiText

/** The login field step: the login typed, the error shown under it, and a check in progress. */
data class LoginState(
    val login: String,
    val error: UiText? = null,
    val loading: Boolean = false,
)
