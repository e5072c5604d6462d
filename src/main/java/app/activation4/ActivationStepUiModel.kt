/*
 * One activation step: status, optional label, date and description, its actions, and a
 * last-current-before-future flag.
 */
package app.activation4

import app.appointment.slot.UiText

data class ActivationStepUiModel(
    val status: ActivationStatus,
    val label: UiText?,
    val date: UiText?,
    val description: UiText?,
    val actions: List<ActivationStepActionUiModel>,
    val isLastCurrentStepBeforeFutureOne: Boolean
)
