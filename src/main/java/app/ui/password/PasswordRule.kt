package app.ui.password

/**
 * One password rule as the password screens show it: its state against the typed password, the
 * text shown, the rule's code and the pattern the password must match.
 */
data class PasswordRule(
    val status: RuleState,
    val label: String,
    val code: String,
    val pattern: String,
)
