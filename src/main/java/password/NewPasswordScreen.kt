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
import androidx.compose.ui.Modifier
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
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        NewPasswordTextField(Modifier.fillMaxWidth(), state.newPasswordValue, onNewPasswordChange)
        ConfirmationTextField(Modifier.fillMaxWidth(), state.confirmationValue, onConfirmationChange) {
            if (state.confirmButtonEnabled) onConfirm()
        }
        state.rules.forEach { PasswordRuleView(model = it, style = MaterialTheme.typography.bodyMedium) }
        state.wsErrorMessage?.let { Text(it.composeString(), color = MaterialTheme.colorScheme.error) }
        Button(onClick = onConfirm, enabled = state.confirmButtonEnabled, modifier = Modifier.fillMaxWidth()) {
            confirmationButtonText()
        }
    }
}
