package listener

/** Told by the password services (authentication.PasswordManager) of each password changed through them. */
interface PasswordListener {
    fun onPasswordChanged(login: String, oldPassword: String, newPassword: String)
}
