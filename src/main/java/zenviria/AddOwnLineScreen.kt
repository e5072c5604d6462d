/*
 * Shows the screen for adding an owned line. It builds an AddOwnLineViewModel bound to lineId,
 * collects its UI state with lifecycle awareness, and renders AddLineScreen from the UiModel
 * inside SelfcareComposeScreen. The continue button passes the chosen flag to submitTransfert with
 * onSuccess as the result callback, and cancel calls onBackPress.
 */
package zenviria

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.state.SelfcareComposeScreen
import app.cockpit.addline.AddLineScreen
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo

@Composable
fun AddOwnLineScreen(
    lineId: String,
    onSuccess: (ResultInfo) -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier) {

    // lineId reaches the view model only through this factory, and viewModel() uses the factory
    // only when it has no existing instance to return.
    val viewModelFactory = AddOwnLineViewModel.createFactory(lineId)
    val addOwnLineViewModel = viewModel<AddOwnLineViewModel>(factory = viewModelFactory)

    SelfcareComposeScreen(
        screenData = addOwnLineViewModel.getUiState().collectAsStateWithLifecycle().value,
        warningHostState = addOwnLineViewModel.getSnackbarHostState()
    ) { uiModel ->
        uiModel as UiModel
        // The cast above makes uiModel a UiModel, so any other screen data type would throw
        // ClassCastException.
        AddLineScreen(
            description = uiModel.description.composeString(),
            consoLines = uiModel.transfertsChoice,
            onContinueButtonClick = { flag -> addOwnLineViewModel.submitTransfert(choice = flag, resultStep = onSuccess) },
            onCancelButtonClick = onBackPress,
            modifier = modifier
        )
    }
}
