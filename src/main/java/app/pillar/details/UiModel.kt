/*
 * Immutable screen state made of a description plus optional sections for included and subscribed
 * options, an ineligibility message and an add action.
 */
package app.pillar.details

import app.appointment.slot.UiText
import option.OptionAction

data class UiModel(
    val description: UiText,
    val includedOptions: IncludedOptionsModel?,
    val subscribedOptions: SubscribedOptionsModel?,
    val pillarIneligibilityMessage: String?,
    val addOptions: OptionAction?
)
