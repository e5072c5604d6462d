/*
 * Roaming prices screen state; null sections mean no content, while help links are always a list.
 */
package app.roaming.prices

import conso.ZoneData
import design.help.DesignHelpEntry

data class RoamingPricesModel (
    val isFromFrance: Boolean,
    val messages: List<MessageUiModel>?,
    val conso: List<ZoneData>?,
    val prices: PricesCardModel?,
    val options: List<OptionCardModel>?,
    val advice: AdviceCardModel?,
    val bottomHelpLink: List<DesignHelpEntry>
)
