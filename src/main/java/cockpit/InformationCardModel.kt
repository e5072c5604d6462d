/*
 * Carries an information card's title, description and an optional link.
 */
package cockpit

import app.appointment.slot.UiText

data class InformationCardModel(
    val title: UiText,
    val description: UiText,
    val link: LinkModel?
)
