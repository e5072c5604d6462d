/*
 * Shows a screen where the user picks a login. LoginScreen gets a LoginViewModel built from the
 * login and token, collects its UI state in a lifecycle-aware way, and passes it to
 * SelfcareComposeScreen, which renders LoginOptionsContent. The user chooses one of model.logins
 * with radio buttons, and a UserCustom option reveals a text field bound to its own custom state.
 * Confirming calls vm.onOptionSelected. A LoginSelected event that later arrives on the view
 * model's events2 flow is forwarded to onLoginChosen. Every edit or selection clears
 * model.errorMessage, and the confirm button stays disabled while it is set.
 */
package app.vinci.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.state.SelfcareComposeScreen
import androidx.compose.material3.OutlinedTextField
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.RadioButtonText
import app.ui.components.selfcareButtonPrimaryCard
import app.util2.ComposeUtils

/**
 * Renders the login options. The selected option is kept locally (via `remember`) and is passed
 * to [onOptionSelected] together with the model when the user confirms.
 */
@Composable
private fun LoginOptionsContent(model: UiState, onOptionSelected: (LoginSuggestionOption, UiState) -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier
            .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14), verticalArrangement = Arrangement.spacedBy(Spacing.spacing7), horizontalAlignment = Alignment.Start) {

        // Both description ids are nullable, and a null id simply leaves that text out.
        model.screenDescription?.let {
            Text(
                text = stringResource(it),
                style = SelfcareTypography.t1())
        }

        Spacer(modifier = Modifier.height(Spacing.spacing14))
        model.selectDescription?.let {
            Text(
                text = stringResource(it),
                style = SelfcareTypography.t1())
        }

        // Starts at the first login, or null if the list is empty. Because remember has no keys,
        // the choice survives recomposition but is not reset when a new model arrives.
        var selected by remember { mutableStateOf(model.logins.firstOrNull()) }

        Column(Modifier.selectableGroup(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Each click selects the option and also clears errorMessage, so an error left over
            // from one option cannot keep confirm disabled after switching to another.
            model.logins.forEach { el ->
                RadioButtonText(
                    text = el.toUiText().composeString(),
                    selected = (selected == el),
                    onClick = {
                        selected = el
                        model.errorMessage.value = null
                    })
                if(el is LoginSuggestionOption.UserCustom){
                    // The field shows only while this custom option is selected. Its text lives in
                    // el.custom, so switching away and back keeps what was typed.
                    AnimatedVisibility(visible = selected == el) {
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            Row(horizontalArrangement = Arrangement.spacedBy(Spacing.spacing15), verticalAlignment = Alignment.CenterVertically) {

                                // Text Field
                                OutlinedTextField(el.custom.value, {
                                    // Spaces are stripped on every change, so typing "jo hn"
                                    // stores "john". Clearing errorMessage here lets confirm
                                    // become enabled again.
                                    el.custom.value = it.replace(" ", "")
                                    model.errorMessage.value = null
                                }, label = { Text(stringResource(ResourceIds.loginFieldLabel)) },
                                    isError = model.errorMessage.value != null,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f),
                                    keyboardOptions = KeyboardOptions(
                                        autoCorrectEnabled = false,
                                        keyboardType = KeyboardType.Email)
                                )

                                // The suffix is only shown beside the field. Nothing here adds it
                                // to el.custom.value.
                                Text(
                                    text = "@operator.example",
                                    style = SelfcareTypography.t1())
                            }
                            // During the exit animation errorMessage is already null, so the
                            // fallback "" keeps the text composable until it is gone.
                            AnimatedVisibility(visible = model.errorMessage.value != null) {
                                Text(
                                    text = model.errorMessage.value?.composeString() ?: "",
                                    style = SelfcareTypography.error()
                                )
                            }
                        }
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(Spacing.spacing14))

        // Enabled only when errorMessage is null and either an option is selected or logins is
        // empty. For example, a set error disables the button whatever is selected.
        selfcareButtonPrimaryCard(
            text = stringResource(ResourceIds.confirmButtonLabel),
            onClick = {
                selected?.let { onOptionSelected(it, model) }
            },
            enabled = model.errorMessage.value == null && (selected != null || model.logins.isEmpty()))
    }
}

@Composable
fun LoginScreen(login: String, token: String, onLoginChosen: (String) -> Unit, modifier: Modifier = Modifier) {
    // The factory passes login and token into the view model. viewModel returns the same instance
    // for the same owner, so new arguments on recomposition do not rebuild it.
    val vm = viewModel<LoginViewModel>(factory = LoginViewModel.createFactory(login, token))
    val stateFlow by vm.getUiState().collectAsStateWithLifecycle()

    // Keyed on Unit, the collection starts once on entering composition and is cancelled on
    // leaving it.
    LaunchedEffect(Unit) {
        vm.events2.collect { event: LoginEvent ->
            when (event) {
                is LoginEvent.LoginSelected -> onLoginChosen(event.login)
            }
        }
    }
    // vm.events is a different stream from events2 and is handled by ComposeUtils.
    ComposeUtils.ListenForActivityEvents(vm.events)
    val state = stateFlow

    // The content lambda casts model to UiState, so a state of any other type throws
    // ClassCastException.
    SelfcareComposeScreen(
        state,
        vm.getSnackbarHostState()) { model ->
        LoginOptionsContent(model as UiState,  { option: LoginSuggestionOption, uiState ->
            vm.onOptionSelected(option, uiState)
        }, modifier)
    }
}
