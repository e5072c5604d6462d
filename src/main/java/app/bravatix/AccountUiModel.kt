package app.bravatix

import app.account.Account

/**
 * The name stays null when opened from the header; the view model drops models with no
 * relevantLines.
 */
data class AccountUiModel(
    val account: Account,
    val name: String?,
    val relevantLines: List<SelectableLine>,
)
