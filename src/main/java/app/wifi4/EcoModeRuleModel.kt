/*
 * One eco rule row: id, enabled flag, power mode, day and hour labels.
 */
package app.wifi4

import app.appointment.slot.UiText
import power.PowerMode

data class EcoModeRuleModel(
    val id: String,
    val activated: Boolean,
    val mode: PowerMode,
    val days: UiText,
    val hours: UiText,
)
