/*
 * Draws the new-password form in two layers. A stateless composable renders a
 * NewPasswordScreenData and forwards edits and confirm clicks. A stateful one obtains a
 * NewPasswordViewModel, collects its uiState in a lifecycle-aware way, hands error messages to
 * LoginErrorHandler, and wires the view model's setters to the fields. The stateful layer passes
 * the login together with the typed password to its caller.
 */
package password

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.common.UiState
import common.LoginErrorHandler
import poll.repository.EventTracker
import resources.AppStrings
import androidx.compose.ui.unit.dp
import app.ui.password.ConfirmationTextField
import app.ui.password.NewPasswordTextField
import app.ui.password.PasswordRuleView

/**
 * The new-password form: the password and its confirmation, each rule as it stands against them,
 * the server's message if any, and the confirm button (enabled once every rule holds).
 */
@Composable
fun NewPasswordScreen(
    state: NewPasswordScreenData,
    onConfirm: () -> Unit,
    onNewPasswordChange: (String) -> Unit,
    onConfirmationChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    confirmationButtonText: @Composable () -> Unit,
) {
    // Scroll is applied before padding, so the 16 dp padding sits inside the scrolling content and
    // scrolls with it.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        NewPasswordTextField(Modifier.fillMaxWidth(), state.newPasswordValue, onNewPasswordChange)
        ConfirmationTextField(Modifier.fillMaxWidth(), state.confirmationValue, onConfirmationChange) {
            // The field's trailing action only confirms while confirmButtonEnabled is true, so it
            // is held by the same gate as the button.
            if (state.confirmButtonEnabled) onConfirm()
        }
        // One rule view is shown per entry, in list order; an empty rules list shows none.
        state.rules.forEach { PasswordRuleView(model = it, style = MaterialTheme.typography.bodyMedium) }
        // The message row appears only when wsErrorMessage is non-null, drawn in the theme's error
        // colour.
        state.wsErrorMessage?.let { Text(it.composeString(), color = MaterialTheme.colorScheme.error) }
        // When the button is disabled its onClick is not invoked, so onConfirm runs only from an
        // enabled state.
        Button(onClick = onConfirm, enabled = state.confirmButtonEnabled, modifier = Modifier.fillMaxWidth()) {
            confirmationButtonText()
        }
    }
}

/**
 * The new-password step of a flow for [login]: the rules come from the password service
 * (NewPasswordViewModel); the confirmed password goes to [onConfirm].
 */
@Composable
fun NewPasswordScreen(
    login: String,
    onConfirm: (login: String, password: String) -> Unit,
    tracker: () -> EventTracker,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    // viewModel() returns the instance kept by the current ViewModelStoreOwner, so the form's
    // state survives recomposition; the factory is used only when no instance exists yet.
    val viewModel: NewPasswordViewModel = viewModel(factory = NewPasswordViewModel.getViewModelFactory())
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Only an Error state passes its message; every other state passes null.
    LoginErrorHandler((state.state as? UiState.Error)?.message, tracker)
    // The contentPadding is applied around the scrolling column, and the button label is always
    // the continue string.
    NewPasswordScreen(
        state = state,
        onConfirm = { onConfirm(login, state.newPasswordValue) },
        onNewPasswordChange = viewModel::setNewPassword,
        onConfirmationChange = viewModel::setConfirmation,
        modifier = modifier.padding(contentPadding),
    ) { Text(stringResource(AppStrings.continueButton)) }
}
