/*
 * Renders the dashboard by collecting the view model's state and choosing a view from its
 * connection state. The view model is scoped to the current ViewModelStoreOwner, and each new
 * state triggers a recomposition. The callbacks pass through unchanged to whichever view is
 * chosen. Nothing is drawn while the current view key is the connecting pager path.
 */
package dashboard4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import app.util2.LocalViewKey

import dashboard.connected.DashboardConnectedView
import dashboard.activation.DashboardActivationPageData
import dashboard.shortcut.DashboardShortcutModuleData
import dashboard.notconnected.DashboardNotConnectedView

@Composable
fun DashboardScreen(
    onLinkClicked: (url: String) -> Unit,
    onClickOnShortcut: (DashboardShortcutModuleData.ShortcutViewData) -> Unit,
    browserDefaultClickListener: (number: String) -> Unit,
    browserWithoutAuthenticationClickListener: (number: String) -> Unit,
    activationClickListener: (DashboardActivationPageData.ActivationLayoutData.ActivationClickData) -> Unit,
    onTrackOrderClicked: () -> Unit,
) {
    // error() throws IllegalStateException when no ViewModelStoreOwner is present in the
    // composition.
    val dashboardViewModel: DashboardViewModel =
        viewModel<DashboardViewModel>(viewModelStoreOwner = LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"))
    val screenData by dashboardViewModel.screenState.collectAsState();
    if (LocalViewKey.current != "/dashboard/pager/connecting") {
        // DashboardNotConnectedScreenData shows the not-connected view with its number.
        // NotConnected shows the connected view with the link, shortcut, browser and activation
        // callbacks.
        when (val settings: ConnectionStateData = screenData.connectionStateData) {
            is ConnectionStateData.DashboardNotConnectedScreenData -> { DashboardNotConnectedView(settings, onTrackOrderClicked) }
            ConnectionStateData.NotConnected -> { DashboardConnectedView(onLinkClicked, onClickOnShortcut, browserDefaultClickListener, browserWithoutAuthenticationClickListener, activationClickListener) }
        }
    }
}
