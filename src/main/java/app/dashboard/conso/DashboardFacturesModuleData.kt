/*
 * Wraps bill details, which default to their loading state with empty texts.
 */
package app.dashboard.conso

data class DashboardFacturesModuleData(
    val details: DashboardFacturesDetailsData = DashboardFacturesDetailsData(),
)
