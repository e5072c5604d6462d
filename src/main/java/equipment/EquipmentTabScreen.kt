/*
 * Renders the equipment tab from EquipmentViewModel's state. Content gets the view model through
 * its factory, collects the UI state with lifecycle awareness and hands it to
 * SelfcareComposeScreen, which passes the loaded model to the body lambda. Clicks flow back to the
 * view model: the renewal button calls openWebview, and the equipment rows and help links carry
 * callbacks built by the view model. After composition, the current navigator is registered with
 * the view model.
 */
package equipment

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.state.ComposeScreenData
import app.appointment.state.SelfcareComposeScreen
import app.compose.state.getLocal
import app.bellalin.SelfcareDesignSystem
import app.navigation2.LocalNavigator

object EquipmentTabScreen {

    @Composable
    fun Content() {
        val viewModel: EquipmentViewModel = viewModel(
            factory = EquipmentViewModel.factory
        )
        val state = viewModel.getUiState().collectAsStateWithLifecycle()
        val context = LocalContext.current

        SelfcareComposeScreen(
            screenData = unwrapState(state),
            warningHostState = viewModel.getSnackbarHostState()
        ) { uiModel ->
            uiModel as RenewalUiModel
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(getLocal().current),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The renewal section and the equipment card show only when at least one equipment
                // exists, while help links are checked separately.
                if (uiModel.equipments.isNotEmpty()) {
                    uiModel.renewalModel?.let { renewalModel ->
                        EquipmentTab.RenewalSection(
                            formattedDate = renewalModel.date.composeString(),
                            isPast = renewalModel.isPast,
                            onClick = { openWebview(viewModel) })
                    }
                    EquipmentTab.EquipmentsCard(equipments = uiModel.equipments)
                }
                if (uiModel.helpLinks.isNotEmpty()) {
                    SelfcareDesignSystem.BottomHelpView(uiModel.helpLinks)
                }
            }
        }

        val navigator = LocalNavigator.current
        // Keyed on the navigator, so the listener is set again whenever a different navigator is
        // provided.
        LaunchedEffect(navigator) {
            viewModel.setNavigatorListener(navigator)
        }
    }

    private fun unwrapState(state: State<ComposeScreenData>): ComposeScreenData = state.value

    private fun openWebview(viewModel: EquipmentViewModel) {
        // The arguments carry a fixed offer address and the type value "url" under the webview
        // keys, then go through the view model's navigateTo.
        val args = Bundle().apply {
            putString("selfcare.webview.url", "https://offers.example/renewal")
            putSerializable("selfcare.webview.type", "url")
        }
        viewModel.navigateTo("/webview", args)
    }
}
