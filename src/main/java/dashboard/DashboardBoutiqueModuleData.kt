/*
 * Holds the dashboard's shortcut items, with an empty list by default.
 */
package dashboard

data class DashboardBoutiqueModuleData(
    val items: List<dashboard.shortcut.DashboardShortcutModuleData.ShortcutViewData> = emptyList()
)
