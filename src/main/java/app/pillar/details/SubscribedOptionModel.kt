/*
 * Immutable value holding what is shown for one subscribed option, with equality and copy
 * generated from its fields.
 */
package app.pillar.details

import app.appointment.slot.UiText
import app.subscription.ActivationState
import option.OptionAction

/**
 * The status label is always required, while the sublabel, picture, description and secondary
 * action may be null.
 */
data class SubscribedOptionModel(
    val id: String,
    val name: String,
    val pictureUrl: String?,
    val status: UiText,
    val statusSublabel: UiText?,
    val optionStatus: ActivationState,
    val description: String?,
    val optionIneligibilityMessage: String?,
    val eliAro: Boolean,
    val secondaryAction: OptionAction?
)
