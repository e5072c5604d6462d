package request

/** A sign-in the add-account screen made (reported to the SDK's event tracker). */
class AccountRequest(val accountType: String, val login: String)
