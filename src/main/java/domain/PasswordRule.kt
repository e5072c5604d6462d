package domain

/**
 * One password rule as the password web services give it: its group, its code, what it asks
 * (description), the message shown when it is unmet and the pattern a new password must match.
 * Any field may be missing in a response.
 */
data class PasswordRule(
    val group: String? = null,
    val code: String? = null,
    val description: String? = null,
    val message: String? = null,
    val regex: String? = null,
)
