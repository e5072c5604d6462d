/*
 * Groups box info and flags, each defaulting to its empty instance.
 */
package dashboard.fixe

data class DashboardFixeModuleData (
    val boxInfo: DashboardFixeBoxInfoData = DashboardFixeBoxInfoData(),
    val flags: DashboardFixeFlagsData = DashboardFixeFlagsData(),
)
