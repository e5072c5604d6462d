/*
 * Groups one account with its optional display name and selectable lines.
 */
package app.bravatix

import app.account.Line

data class AccountUiModel(
    val account: Line,
    val name: String?,
    val relevantLines: List<SelectableLine>,
)
