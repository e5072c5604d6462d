/*
 * Groups an optional title, description, link, tag and image id, all null by default.
 */
package app.appointment.state

import app.appointment.slot.UiText

data class HelpViewData(
    val title: UiText? = null,
    val description: UiText? = null,
    val link: UiText? = null,
    val linkTag: String? = null,
    val imageId: Int? = null
)
