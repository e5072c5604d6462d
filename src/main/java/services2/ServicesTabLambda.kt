/*
 * Hosts the services tab. It obtains a ServicesViewModel through its factory and feeds the view
 * model's lifecycle-collected state and snackbar host into the shared screen wrapper, which hands
 * the model to the list renderer. After the first composition, it gives the view model the current
 * navigator and listens to its events.
 */
package services2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.state.ComposeScreenData
import app.appointment.state.SelfcareComposeScreen
import app.navigation2.LocalNavigator
import app.util2.ListenForActivityEvents

object ServicesTabLambda {

    /**
     * The cast assumes the state always holds ComposeScreenData; any other value throws
     * ClassCastException.
     */
    private fun unwrapUiState(state: State<*>): ComposeScreenData =
        state.value as ComposeScreenData

    @Composable
    fun renderContent(visible: Boolean) {
        val activityNavigator = LocalNavigator.current
        val factory = ServicesViewModel.createFactory()
        // viewModel() reuses the owner's stored instance across recompositions, so the factory
        // builds a new model only when none exists yet.
        val viewModel: ServicesViewModel = viewModel(factory = factory)

        SelfcareComposeScreen(
            screenData = unwrapUiState(viewModel.getUiState().collectAsStateWithLifecycle()),
            warningHostState = viewModel.getSnackbarHostState(),
            content = { uiModel -> ServicesListLambda.renderServices(uiModel as ServicesUiModel) }
        )

        // Initialize navigator on first composition
        LaunchedEffect(Unit) {
            viewModel.setNavigatorListener(activityNavigator)
        }

        ListenForActivityEvents(viewModel.events)
    }
}
