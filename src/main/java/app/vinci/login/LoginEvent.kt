package app.vinci.login

/** What the login choice screen's view model tells the screen: the login the user settled on. */
sealed interface LoginEvent {
    data class LoginSelected(val login: String) : LoginEvent
}
