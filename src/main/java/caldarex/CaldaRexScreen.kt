/*
 * Shows a screen where the user enters a line number and asks for a transfer eligibility check.
 * The public composable gets a TransferLineViewModel, collects its UI state and hands it with the
 * view model's snackbar host to SelfcareComposeScreen. The content lambda casts that state to
 * UiModel and passes its fields to the private overload, which draws the title, description,
 * numeric field and back/continue buttons. Text edits go to onInputChanged, and a search calls
 * checkEligibility with the caller's onSuccess.
 */
package caldarex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.slot.UiText
import app.appointment.state.SelfcareComposeScreen
import app.resources.ResourceIds
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.ui.components.selfcareButtonsRow
import app.ui.components.SelfcareOutlinedTextField
import com.welvelia.android.selfcare.data.datasource.TransfertLigneEligibiliteResponse

@Composable
fun CaldaRexScreen(
    onSuccess: (TransfertLigneEligibiliteResponse) -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses it; the factory is only used when no instance exists yet.
    val viewModel =
        viewModel<TransferLineViewModel>(factory = TransferLineViewModel.getFactory())

    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new state triggers recomposition.
    SelfcareComposeScreen(
        screenData = viewModel.getUiState().collectAsStateWithLifecycle().value,
        warningHostState = viewModel.getSnackbarHostState()
    ) { state ->
        state as UiModel
        CaldaRexScreen(
            value = state.input.value,
            onValueChange = viewModel::onInputChanged,
            errorMessage = state.error.value,
            enabled = state.isContinueButtonEnabled,
            onSearch = { line -> viewModel.checkEligibility(line, onSuccess) },
            onBackPress = onBackPress,
            modifier = modifier,
        )
    }
}

/**
 * Stateless overload: it holds no state and reports every user action through its callbacks.
 */
@Composable
private fun CaldaRexScreen(
    value: String,
    onValueChange: (String) -> Unit,
    errorMessage: String?,
    enabled: Boolean,
    onSearch: (String) -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
        verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(ResourceIds.add_line_search_title),
            style = SelfcareTypography.h3(),
        )
        Text(
            text = stringResource(ResourceIds.add_line_search_description),
            style = SelfcareTypography.t1(),
        )
        SelfcareOutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            label = stringResource(ResourceIds.add_line_search_label),
            isError = errorMessage != null,
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            // The keyboard "done" action only searches while the continue button is enabled
            keyboardActions = KeyboardActions(
                onDone = if (enabled) {
                    { onSearch(value) }
                } else {
                    // With no onDone handler, pressing done triggers no search.
                    null
                }
            ),
            supportingText = errorMessage?.let { { Text(it) } }
        )
        selfcareButtonsRow(
            secondaryButtonText = UiText.ResourceString(ResourceIds.back_button),
            onSecondaryClick = onBackPress,
            primaryButtonText = UiText.ResourceString(ResourceIds.continue_button),
            onPrimaryClick = { onSearch(value) },
            enabled = enabled
        )
    }
}
