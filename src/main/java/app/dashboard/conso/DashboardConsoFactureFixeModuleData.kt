/*
 * Immutable state for a dashboard module: an optional error message, a period line defaulting to a
 * resource string, and nested data objects built from their own defaults.
 */
package app.dashboard.conso

import app.appointment.slot.UiText
import app.resources.ResourceIds

/**
 * Every field has a default, so a no-argument call builds the initial state.
 */
data class DashboardConsoFactureFixeModuleData(
    val errorMessage: UiText? = null,
    val period: FirstLineData = FirstLineData(UiText.ResourceString(ResourceIds.dashboardConsoPeriodDefault)),
    val consoHorsForfaitData: DashboardConsoHorsForfaitData = DashboardConsoHorsForfaitData(),
    val factureData: DashboardFacturesDetailsData = DashboardFacturesDetailsData(),
)
