package linkcard

import app.appointment.slot.UiText

/**
 * A titled list of links; T is passed through to each LinkContent.
 */
data class LinkCardModel<T>(
    val title: UiText,
    val links: List<LinkContent<T>>
)
