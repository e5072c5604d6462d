/*
 * The two connection states the dashboard chooses between when picking its view.
 */
package dashboard4

sealed interface ConnectionStateData {
    object NotConnected : ConnectionStateData
    data class DashboardNotConnectedScreenData(val number: String?) : ConnectionStateData
}
