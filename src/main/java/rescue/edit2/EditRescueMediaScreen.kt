/*
 * Shows a one-field editor for a rescue media value. EditRescueMediaScreen gets a view model
 * seeded with the media and initial input. It asks the view model to load for the given source and
 * switches on its state: an empty screen while loading, otherwise the content plus an
 * error-reporting effect. The content keeps the typed text locally and calls onFieldUpdate on
 * every edit or clear so the view model can reset its error. The button hands the final text to
 * onValidate, and the keyboard is hidden on Done, on submit and when the content leaves
 * composition.
 */
package rescue.edit2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dalrera.android.services.authent.model.RescueMedia
import common.ErrorMessageEffect
import components.AppTextField
import components.EmptyScreen
import components.PrimaryButton
import errors.ErrorReporter
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import resources.R
import services.BaseWebService
import theme.AppTheme
import theme.screenHorizontalPadding

private val logger: Logger = LoggerFactory.getLogger("EditRescueMediaScreen")

@Composable
fun EditRescueMediaScreen(
    rescueMedia: RescueMedia,
    initialInputValue: String,
    source: String?,
    onValidate: (String) -> Unit,
    modifier: Modifier = Modifier,
    errorReporter: () -> ErrorReporter = { BaseWebService.instance().uiServices().errorReporter() },
    paddingValues: PaddingValues = PaddingValues(0.dp),
) {
    // The initializer runs only when no view model of this type exists yet in the current store,
    // so later changes to rescueMedia or initialInputValue do not rebuild it.
    val viewModel =
        viewModel<EditRescueMediaViewModel>(
            initializer = { EditRescueMediaViewModel(rescueMedia, initialInputValue) }
        )
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on source, so load runs on first composition and again each time source changes, with
    // the previous run cancelled.
    LaunchedEffect(source) {
        viewModel.load(source)
    }
    Column {
        when (val state = uiState) {
            EditRescueMediaUiState.Loading -> {
                // Empty screen no data to display
                EmptyScreen(modifier = modifier.fillMaxSize())
            }
            is EditRescueMediaUiState.Success -> {
                // The reporter is passed as the provider lambda, so the default BaseWebService
                // lookup is only reached when the effect invokes it.
                ErrorMessageEffect(state.get().errorMessage, errorReporter)

                // Wiring onFieldUpdate to resetErrorMessage means any edit clears the current
                // error, which in turn re-enables the button, since it requires errorMessage to be
                // null.
                EditRescueMediaScreenContent(
                    model = state.get(),
                    onValidate = onValidate,
                    modifier = modifier,
                    paddingValues = paddingValues,
                    onFieldUpdate = viewModel::resetErrorMessage,
                )
            }
        }
    }
}

@Composable
fun EditRescueMediaScreenContent(
    model: EditRescueMediaModel,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    onFieldUpdate: () -> Unit,
    onValidate: (String) -> Unit,
) {
    val horizontalPadding = screenHorizontalPadding(currentWindowAdaptiveInfo().windowSizeClass)
    // Keyed on model.initialValue: the typed text survives recomposition, but it is replaced, and
    // any edits are lost, whenever a new model arrives with a different initial value.
    var textValue by remember(model.initialValue) { mutableStateOf(model.initialValue) }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Hides the keyboard when this content leaves composition or when the controller instance
    // changes.
    DisposableEffect(keyboardController) {
        onDispose {
            keyboardController?.hide()
        }
    }
    // Scrolling is applied before the paddings, so the padding scrolls with the content.
    // consumeWindowInsets after padding(paddingValues) makes safeDrawingPadding add only the
    // insets not already covered. For example, with a 24dp top in paddingValues and a 24dp status
    // bar, no extra top padding is added.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier =
            modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(paddingValues)
                .consumeWindowInsets(paddingValues)
                .safeDrawingPadding()
                .padding(
                    horizontal = horizontalPadding,
                    vertical = AppTheme.spacing.screenVertical,
                ),
    ) {
        Text(
            text = model.description.resolve(),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface,
        )

        AppTextField(
            value = textValue,
            onValueChange = {
                onFieldUpdate()
                textValue = it
            },
            keyboardOptions =
                KeyboardOptions(
                    autoCorrectEnabled = false,
                    keyboardType = model.keyboardType,
                    imeAction = ImeAction.Done,
                ),
            keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = AppTheme.spacing.itemVertical),
            label = {
                Text(
                    text = model.label.resolve(),
                    style = AppTheme.typography.fieldLabel,
                )
            },
            trailingIcon = {
                // Clear button, only shown while the field holds text
                if (textValue.isNotBlank()) {
                    Icon(
                        painter = painterResource(AppTheme.icons.clear),
                        contentDescription = stringResource(R.string.clear_input),
                        modifier =
                            Modifier.clickable {
                                // Clearing goes through onFieldUpdate just like typing, so an
                                // error shown for the old text is dropped too.
                                onFieldUpdate()
                                textValue = ""
                            },
                    )
                }
            },
        )

        // The error line is shown only while the model carries a message.
        model.errorMessage?.let {
            Text(
                it.resolve(),
                color = AppTheme.colors.error,
                style = AppTheme.typography.error,
            )
        }

        // The button is disabled for blank text such as "   ". It is also disabled for any text
        // while an error is shown, until the next edit resets it. onValidate receives the text
        // exactly as typed, without trimming.
        PrimaryButton(
            text = model.buttonLabel.resolve(),
            onClick = {
                keyboardController?.hide()
                onValidate(textValue)
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = AppTheme.spacing.itemVertical),
            enabled = textValue.isNotBlank() && model.errorMessage == null,
        )
    }
}
