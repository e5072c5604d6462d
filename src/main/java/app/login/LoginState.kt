package app.login

/** What the Vinci account confirmation screen shows: the name of the account being confirmed. */
data class LoginState(val accountName: String)
