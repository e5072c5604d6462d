/*
 * Groups subscribed options under one UiText title as a single immutable value.
 */
package app.pillar.details

import app.appointment.slot.UiText

data class SubscribedOptionsModel(
    val title: UiText,
    val options: List<SubscribedOptionModel>
)
