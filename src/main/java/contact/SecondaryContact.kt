package contact

/**
 * The backup contact of an account: a mobile number and an e-mail address to reach the holder
 * when the main line cannot be used. Either may be absent.
 */
class SecondaryContact(
    var mobile: String? = null,
    var email: String? = null
)
