/*
 * Carries everything the option details screen shows for one option; the view model starts with an
 * empty instance and replaces it after each load.
 */
package app.offer.option

import option.OptionAction
import app.subscription.ActivationState
import app.appointment.slot.UiText

data class UiModel(
    val name: UiText,
    val description: String,
    val price: PriceUiModel?,
    val ineligibilityMessage: UiText?,
    val status: UiText,
    val statusSublabel: UiText?,
    val optionStatus: ActivationState?,
    val primaryAction: OptionAction?,
    val secondaryAction: OptionAction?
)
