package linkcard

import app.appointment.slot.UiText
import app.list.QuickAccessSimpleUiModel

/**
 * A titled list of links.
 */
data class LinkCardModel(
    val title: UiText,
    val links: List<QuickAccessSimpleUiModel>
)
