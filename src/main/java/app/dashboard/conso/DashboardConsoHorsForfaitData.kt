/*
 * Holds the load state, title text, shown amount and raw numeric quantity of one hors-forfait
 * consumption entry.
 */
package app.dashboard.conso

import app.loading.LoadState

data class DashboardConsoHorsForfaitData(
    val state: LoadState = LoadState.LOADING,
    val title: app.appointment.slot.UiText = app.appointment.slot.UiText.empty(),
    val amount: app.appointment.slot.UiText = app.appointment.slot.UiText.empty(),
    val rawData: Double = 0.0

) {
}
