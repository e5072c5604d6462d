/*
 * Eco mode screen state; its defaults form the initial model before any data loads.
 */
package app.wifi3

import app.appointment.slot.UiText

data class UiModel(
    val ecoModeEnabled: Boolean = false,
    val ecoModeScheduleNextRuleDate: UiText? = null,
    val ecoModeScheduleEnabled: Boolean = false,
    val ecoModeScheduleNbRules: Int = 0,
    val ecoModeSavings: EcoModeCounts? = null,
)
