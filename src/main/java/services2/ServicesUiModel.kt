package services2

import linkcard.LinkCardModel

/**
 * The services tab's screen model: one card per group of service links, in source order.
 */
data class ServicesUiModel(
    val cards: List<LinkCardModel> = emptyList(),
)
