/*
 * Holds a box's display name and optional image URL, defaulting to empty.
 */
package dashboard.fixe

import app.appointment.slot.UiText

data class DashboardFixeBoxInfoData(
    val boxName: UiText = UiText.empty(),
    val boxImageUrl: String? = null,
)
