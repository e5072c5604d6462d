package app.password

/** What the change-password screen is told once: the password was changed. */
sealed class ChangePasswordEvent {
    data object PasswordChanged : ChangePasswordEvent()
}
