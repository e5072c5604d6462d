package app.rescue.data

/** A rescue medium being verified for an account: its login, the medium (phone or e-mail) and the client profile. */
data class RescueData(val login: String, val value: String, val profile: String)

/** The account whose rescue media are transformed: its login and client profile. */
data class Credentials(val login: String, val profile: String)
