/*
 * Holds the whole hub screen. The defaults give an empty screen for the initial loading state, and
 * each load replaces every section.
 */
package app.offer

import app.appointment.slot.UiText
import linkcard.LinkCardModel
import design.help.DesignHelpEntry

data class UiModel(
    val isTvEligible: Boolean = false,
    val offerModel: OfferUiModel = OfferUiModel(),
    val helpView: UiText? = null,
    val pillars: List<PillarUiModel> = listOf(),
    val linkCards: List<LinkCardModel> = listOf(),
    val bottomHelpLinks: List<DesignHelpEntry> = listOf()
)
