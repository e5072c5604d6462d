package routes

/** The steps of the reset-password flow (login/ResetPasswordScreen), each a destination of its NavHost. */
sealed class ResetRoute(val route: String) {
    /** The login whose password is reset. */
    object Form : ResetRoute("reset/form")

    /** The one-time code sent to the account's medium. */
    object Otp : ResetRoute("reset/otp")

    /** The new password, once the code is accepted. */
    object NewPassword : ResetRoute("reset/new_password")

    /** The password was reset. */
    object Success : ResetRoute("reset/success")
}
