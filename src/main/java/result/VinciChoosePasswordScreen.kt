/*
 * Hosts the password-choice flow in Compose. It builds a PasswordViewModel for the login and
 * token, shows a spinner, an error view or the password form depending on the UI state, and
 * forwards the view model's success event to the caller.
 */
package result

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.components.ErrorViewData
import app.ui.components.SelfcareLoadingForFragment
import app.appointment.state.ErrorView
import app.navigation2.createError
import password.NewPasswordScreen
import app.ui.common.UiState
import app.appointment.slot.UiText

@Composable
fun VinciChoosePasswordScreen(
    login: String,
    token: String,
    onPasswordChosen: (newPassword: String) -> Unit,
    modifier: Modifier = Modifier,
) {

    // Creating the ViewModel
    val viewModel: PasswordViewModel = viewModel(
        factory = PasswordViewModel.createFactory(login, token)
    )
    val state by viewModel.uiState.collectAsState()

    // The Unit key starts this collector once, when the screen enters composition. Reading the
    // delegated state inside the lambda gives the value current when the event arrives, not the
    // value at launch.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                // The confirmation field is passed as the chosen password.
                PasswordChoiceResult.Success.INSTANCE -> onPasswordChosen(state.confirmationValue)
            }
        }
    }

    when (val uiState = state.state) {
        is UiState.Loading -> SelfcareLoadingForFragment()
        is UiState.Error -> ErrorView(
            errorViewData = ErrorViewData.createError().copy(
                message = UiText.PlainText(uiState.message.composeString())
            )
        )

        is UiState.Ready -> {
            val formModifier = modifier.navigationBarsPadding()
            NewPasswordScreen(
                state = state,
                onConfirm = { viewModel.submit() },
                onNewPasswordChange = viewModel::onNewPasswordChange,
                onConfirmationChange = viewModel::onConfirmationChange,
                modifier = formModifier,
                confirmationButtonText = { Text(text = stringResource(id = android.R.string.ok)) }
            )
        }
        else -> Unit
    }
}
