package app.allevan

import app.appointment.slot.UiText
import jalsarel.equipment.details.JalsaRelEquipmentDetailsScreenData

/** How a details row shows beside its title and value. */
sealed class DetailItemType {
    /** A status icon: active, or inactive when the row has a value. */
    data class Status(val isActive: Boolean) : DetailItemType()

    /** The width chosen for a radio, offered as a dropdown. */
    data class ChannelWidthSelection(val channelWidth: JalsaRelEquipmentDetailsScreenData.ChannelWidth) : DetailItemType()

    /** A text boxed under the row. */
    data class Message(val message: UiText) : DetailItemType()
}
