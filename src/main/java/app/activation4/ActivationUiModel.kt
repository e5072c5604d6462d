/*
 * Whole activation view state: title, details flag, optional subtitles and step info, steps,
 * optional payment schedule and help links.
 */
package app.activation4

import app.appointment.slot.UiText

data class ActivationUiModel(
    val title: UiText,
    val hasDetails: Boolean,
    val subtitle: UiText?,
    val itemsSubtitle: UiText?,
    val activationStepInfo: ActivationStepInfo?,
    val steps: List<ActivationStepUiModel>,
    val paymentScheduleInfo: PaymentScheduleInfo?,
    val help: List<HelpLinkModel>
)
