/*
 * Closed set of indicator kinds: a good-or-not signal flag, a chosen channel width, and a sticker
 * message.
 */
package app.allevan

import app.appointment.slot.UiText
import jalsarel.equipment.details.JalsaRelEquipmentDetailsScreenData

sealed class Indicator {
    data class SignalStrength(val good: Boolean) : Indicator()
    data class BandStickiness(val choice: JalsaRelEquipmentDetailsScreenData.ChannelWidth) : Indicator()
    data class WifiSticker(val message: UiText) : Indicator()
}
