package ecomode

import app.loading.LoadState
import power.PowerMode
import java.util.Objects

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
    // Days are compared by value, in order; startHours and endHours take no part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as EcoModeRuleUiModel
        // days and availableModes must both match in order.
        return state == other.state &&
            id == other.id &&
            activated == other.activated &&
            selectedMode == other.selectedMode &&
            availableModes == other.availableModes &&
            days.toList() == other.days.toList() &&
            start == other.start &&
            end == other.end
    }

    override fun hashCode(): Int =
        Objects.hash(state, id, activated, selectedMode, availableModes, days.toList(), start, end)
}
