package uistate

import app.appointment.slot.UiText

/** The password step: the password typed, the error shown under it, and a sign-in in progress. */
data class PasswordUiState(
    val password: String = "",
    val error: UiText? = null,
    val loading: Boolean = false,
) {
    fun withState(password: String, error: UiText?, loading: Boolean): PasswordUiState =
        copy(password = password, error = error, loading = loading)
}
