/*
 * Pairs a login with its list of account links for display.
 */
package buddy

import app.account.MonCompteLinkModel

data class BuddyActionsUiModel(
    val login: String,
    val links: List<MonCompteLinkModel>,
)
