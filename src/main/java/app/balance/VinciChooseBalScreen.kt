/*
 * Shows a screen where the user picks one balance option from a radio list and confirms it, with a
 * text field for a custom value beside a fixed mail suffix. VinciChooseBalScreen gets a
 * BalanceViewModel built from login and token, collects its UI state and its action flow, and
 * hands drawing to ChooseBalScreenContent. The content keeps the current pick in local state and
 * passes it, with the UI state, to the view model's selectOption on confirm. An OnBalChosenVinci
 * action coming back on stateFlow is passed to onBalChosen. The shared uiState.errorMessage marks
 * input errors, and any new pick or edit clears it.
 */
package app.balance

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
import app.util2.ListenForActivityEvents
import androidx.compose.material3.OutlinedTextField
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.RadioButtonText
import app.ui.components.selfcareButtonPrimaryCard

@Composable
fun VinciChooseBalScreen(
    login: String,
    token: String,
    brand: String,
    onBalChosen: (String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // viewModel returns the existing instance for this owner, so the factory, and the login and
    // token given to it, are used only when that instance is first created.
    val balViewModel = viewModel<BalanceViewModel>(factory = BalanceViewModel.newFactory(login, token))
    val screenData by balViewModel.getUiState().collectAsStateWithLifecycle()

    // Forward the chosen BAL to the caller
    LaunchedEffect(Unit) {
        // Keyed on Unit, this collection starts once and runs until the screen leaves composition;
        // each OnBalChosenVinci passes its bal, which may be null, to the caller.
        balViewModel.stateFlow.collect { action ->
            when (action) {
                is BalAction.OnBalChosenVinci -> onBalChosen(action.bal)
            }
        }
    }

    ListenForActivityEvents(balViewModel.events)

    // The content lambda casts the state to UiState, so any other state type reaching it throws
    // ClassCastException.
    SelfcareComposeScreen(screenData, balViewModel.getSnackbarHostState()) { uiState ->
        ChooseBalScreenContent(
            uiState as UiState,
            brand,
            balViewModel::selectOption,
            modifier
        )
    }
}


@Composable
private fun ChooseBalScreenContent(
    uiState: UiState,
    brand: String,
    onConfirm: (BalanceOption, UiState) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no remember key, the first option, or null for an empty list, is picked only once; a
    // later change to uiState.bals does not reset the pick.
    var selectedOption: BalanceOption? by remember { mutableStateOf(uiState.bals.getOrNull(0)) }
    val availablesOptions = uiState.bals

    Column(
        verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),
        modifier = modifier
            .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14),
    ) {
        // screenDescription is a string resource id formatted with brand as its argument; nothing
        // is drawn when it is null.
        uiState.screenDescription?.let { text ->
            Text(
                text = stringResource(id = text, brand),
                style = SelfcareTypography.t1
            )
        }

        Spacer(Modifier.height(Spacing.spacing14))

        uiState.selectDescription?.let { id ->
            Text(text = stringResource(id), style = SelfcareTypography.t1)
        }

        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.selectableGroup()
        ) {
            // Comparing each option with selectedOption marks exactly one radio button as
            // selected, and a click also clears any shown error.
            for (option in availablesOptions) {
                val text = option.toUiText().composeString()
                RadioButtonText(text = text,
                    selected = (option == selectedOption), onClick = {
                        selectedOption = option
                        uiState.errorMessage.value = null
                    })
                // Only a UserCustom option gets the input row, and it is shown only while that
                // option is selected.
                if (option is BalanceOption.UserCustom) {
                    AnimatedVisibility(
                        visible = (option == selectedOption)
                    ) {
                        Column() {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(Spacing.spacing15),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The text lives in the option's own custom state, so it is kept
                                // when the user picks another option and then comes back.
                                val t = option.custom.value

                                // Spaces are removed on every edit, so typing "a b" stores "ab";
                                // editing also clears the error.
                                OutlinedTextField(
                                    t,
                                    onValueChange = { newValue ->
                                        option.custom.value = newValue.replace(" ", "")
                                        uiState.errorMessage.value = null
                                    },
                                    label = { Text(stringResource(ResourceIds.Ym)) },
                                    isError = uiState.errorMessage.value != null,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f),
                                    keyboardOptions = KeyboardOptions(
                                        autoCorrectEnabled = false,
                                        keyboardType = KeyboardType.Email
                                    )
                                )
                                // The suffix is shown only as a label and is never added to
                                // option.custom.
                                Text(
                                    "@mail.example",
                                    style = SelfcareTypography.t1,
                                )
                            }
                            // The error text sits inside the UserCustom block, so it is shown only
                            // while that option is selected.
                            AnimatedVisibility(visible = uiState.errorMessage.value != null) {
                                Text(
                                    uiState.errorMessage.value?.composeString() ?: "",
                                    style = SelfcareTypography.error,
                                )
                            }
                        }

                    }
                }
            }
        }

        Spacer(Modifier.height(Spacing.spacing14))

        // onConfirm runs only when an option is picked, and the button stays disabled while
        // errorMessage is set.
        selfcareButtonPrimaryCard(
            text = stringResource(ResourceIds.R3),
            onClick = {
                selectedOption?.let {
                    onConfirm(it, uiState)
                }
            },
            enabled = uiState.errorMessage.value == null
                    && (selectedOption != null || uiState.bals.isEmpty()),
        )
    }
}
