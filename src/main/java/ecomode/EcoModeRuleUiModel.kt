package ecomode

import app.loading.LoadState
import power.PowerMode

data class EcoModeRuleUiModel(
    val state: LoadState,
    val id: String?,
    val activated: Boolean,
    val selectedMode: PowerMode,
    val availableModes: List<PowerMode>,
    val days: MutableList<Boolean>,
    val start: String?,
    val startHours: List<String>,
    val end: String?,
    val endHours: MutableList<String>
) {
    // Days are compared regardless of order; startHours and endHours take no part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as EcoModeRuleUiModel
        // Converting days with toSet also drops duplicates, so a list holding one day twice equals
        // that day once. availableModes, by contrast, must match in order.
        return state == other.state &&
            id == other.id &&
            activated == other.activated &&
            selectedMode == other.selectedMode &&
            availableModes == other.availableModes &&
            days.toSet() == other.days.toSet() &&
            start == other.start &&
            end == other.end
    }
}
