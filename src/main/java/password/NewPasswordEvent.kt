package password

/** What the new-password step tells its screen: the new password was taken. */
sealed interface NewPasswordEvent {
    object Success : NewPasswordEvent
}
