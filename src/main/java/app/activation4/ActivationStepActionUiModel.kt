/*
 * One step action holding its label, primary flag and optional deep link.
 */
package app.activation4

import app.appointment.slot.UiText

data class ActivationStepActionUiModel(
    val isPrimary: Boolean,
    val libelle: UiText,
    val deepLinkData: DeepLink?
)
