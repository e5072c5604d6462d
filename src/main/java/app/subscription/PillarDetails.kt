/*
 * Pairs a Pillar with nullable ineligibility messages and an add/remove eligibility flag, as
 * UpdatableData.
 */
package app.subscription

import app.account.UpdatableData

data class PillarDetails(
    val pillar: Pillar,
    val pillarIneligibilityMessage: String?,
    val optionIneligibilityMessage: String?,
    val eligibilityAddRemoveOption: Boolean
) : UpdatableData()
