/*
 * Holds one offer pillar ready for display. mapPillars has already mapped its labels, included and
 * subscribed options, and links.
 */
package app.offer

import app.account.MonCompteLinkModel
import app.appointment.slot.UiText
import option.OptionUiModel

data class PillarUiModel(
    val code: String?,
    val label: UiText?,
    val shortDescription: UiText?,
    val moreButtonLabel: UiText?,
    val moreButtonUrl: String?,
    val includedOptions: List<OptionUiModel>,
    val subscribedOptions: List<OptionUiModel>,
    val links: List<MonCompteLinkModel>
)
