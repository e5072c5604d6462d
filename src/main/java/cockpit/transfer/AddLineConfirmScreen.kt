/*
 * Shows the confirmation step for adding a line. It builds a TransfertLineViewModel bound to the
 * given eligibility response, collects its screen state, and renders either the choice screen or a
 * failed result. A continue click passes the chosen flag to submitTransfert, which reports back
 * through onSuccess. Cancel and the result's OK button both call onBackPress.
 */
package cockpit.transfer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.state.SelfcareComposeScreen
import app.cockpit.addline.AddLineScreen
import com.welvelia.android.selfcare.data.datasource.TransfertLigneEligibiliteResponse
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo
import result2.ResultScreen

@Composable
fun AddLineConfirmScreen(
    transfertLine: TransfertLigneEligibiliteResponse,
    onSuccess: (ResultInfo) -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The factory captures transfertLine at creation, and viewModel() returns the stored instance
    // on later recompositions, so the model keeps the first response it received.
    val viewModel: TransfertLineViewModel = viewModel(
        factory = TransfertLineViewModel.Factory.createFactory(transfertLine)
    )
    val state by viewModel.getUiState().collectAsStateWithLifecycle()

    SelfcareComposeScreen(
        screenData = state,
        warningHostState = viewModel.getSnackbarHostState()
    ) { uiModel ->
        uiModel as UiModel
        // allowed is false only in the error state, where the description holds the refusal text,
        // shown as a failed ResultScreen.
        if (uiModel.allowed) {
            AddLineScreen(
                description = uiModel.description.composeString(),
                consoLines = uiModel.transfertsChoice,
                onContinueButtonClick = {
                    viewModel.submitTransfert(it, onSuccess)
                },
                onCancelButtonClick = onBackPress,
                modifier = modifier
            )
        } else {
            ResultScreen(
                info = ResultInfo(
                    isSuccess = false,
                    message = uiModel.description.composeString()
                ),
                onOKPress = onBackPress,
            )
        }
    }
}
