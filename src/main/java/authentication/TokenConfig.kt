package authentication

/** The app's id on the sign-in services' token calls. */
class TokenConfig(val appId: String?)
