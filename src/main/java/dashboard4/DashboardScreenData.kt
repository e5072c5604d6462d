/*
 * Dashboard screen state, which defaults to NotConnected until the view model's first update.
 */
package dashboard4

data class DashboardScreenData(
    val connectionStateData: ConnectionStateData = ConnectionStateData.NotConnected
)
