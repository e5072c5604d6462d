/*
 * Renders a departure and destination country picker: the user types in two dropdown text fields,
 * picks each country from a filtered suggestion list, then confirms with a button. Field state
 * (text, selected value, error message, suggestions) lives in the CountrySelectionUiModel from
 * RoamingViewModel. The text field callbacks write into those state holders directly, so the UI
 * and the view model share mutable state. Picks go through setFromCountry and selectToCountry, and
 * the button calls validateAndSubmit; an OnValidate event on the view model's eventFlow is then
 * forwarded to onValidateClick. Each field's suggestion list depends on what is typed or selected
 * in the other field, with special rules for names containing "France".
 */
package composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.slot.PossessiveForm
import app.appointment.slot.possessiveStringResource
import app.appointment.state.SelfcareComposeScreen
import app.bellalin.SelfcareDesignSystem
import app.navigation2.TrackingListener
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareTitleCard
import app.ui.components.selfcareButtonPrimaryCard
import app.util2.ComposeUtils
import app.util2.TextHelper
import autosize.OutlinedTextFieldDropdown
import com.welvelia.android.selfcare.views.conso.roaming.country.Country

/**
 * onValidateClick receives the departure country first and the destination second, in the same
 * order as the from and to fields in the event.
 */
@Composable
fun CountrySelectionScreen(
    onValidateClick: (Country, Country) -> Unit,
    navigator: TrackingListener,
    modifier: Modifier = Modifier
) {
    // The factory is only used when no RoamingViewModel exists yet for the current
    // ViewModelStoreOwner, so recompositions reuse the same instance and its field state.
    val viewModel: RoamingViewModel = viewModel(factory = RoamingViewModel.FACTORY)
    // Collection pauses while the lifecycle is below STARTED, so the screen keeps the last model
    // until it is visible again.
    val state = viewModel.getUiState().collectAsStateWithLifecycle()

    // Keyed on the view model, so the collector starts once and restarts only if a different view
    // model instance is returned.
    LaunchedEffect(viewModel) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is RoamingEvents.OnValidate -> {
                    // This is the only way the selected pair leaves the screen; the button never
                    // calls onValidateClick itself.
                    onValidateClick(event.from, event.to)
                }
            }
        }
    }

    // The content lambda casts the screen data to CountrySelectionUiModel, so any other model type
    // in the state would throw a ClassCastException here.
    SelfcareComposeScreen(
        screenData = state.value,
        warningHostState = viewModel.getSnackbarHostState(),
    ) { data ->
        val screenData = data as CountrySelectionUiModel
        val focusManager = LocalFocusManager.current
        val keyboardController = LocalSoftwareKeyboardController.current

        Column(
            modifier = modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SelfcareTitleCard(
                title = possessiveStringResource(
                    id = ResourceIds.countrySelectionTitle,
                    possessiveString = PossessiveForm.MES,
                    isCapitalized = true,
                ),
            ) {
                Column(
                    modifier = Modifier.padding(
                        horizontal = Spacing.spacing15,
                        vertical = Spacing.spacing7,
                    ),
                    verticalArrangement = Arrangement.spacedBy(Spacing.spacing21),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(id = ResourceIds.countrySelectionDescription),
                        style = SelfcareTypography.t1,
                    )

                    // Read before the filters so the field always shows the raw typed text, even
                    // when it matches no suggestion.
                    val fromUserInputValue = screenData.from.text.value
                    // Exact name matches are listed first
                    val filteredFromCountries = if (screenData.from.text.value.isNotBlank() && screenData.to.selectedValue.value == null)
                        // First branch, used when something is typed and no destination is picked:
                        // keep names that start with the typed text, ignoring accents and case. If
                        // the destination text contains "France", also drop every name containing
                        // "France"; for example typing "ita" while the destination reads "France"
                        // keeps "Italy" and hides any France entry.
                        screenData.from.suggestions.filter {
                            TextHelper.removeAccents(it.name).startsWith(
                                prefix = TextHelper.removeAccents(screenData.from.text.value),
                                ignoreCase = true,
                            ) && (!screenData.to.text.value.contains("France") || !it.name.contains("France"))
                        }.sortedByDescending {
                            // The key is a Boolean, so exact matches (true) sort before prefix
                            // matches (false); sortedByDescending is stable, so the original order
                            // is kept within each group.
                            TextHelper.removeAccents(it.name).equals(
                                other = TextHelper.removeAccents(screenData.from.text.value),
                                ignoreCase = true,
                            )
                        }
                    else if (screenData.to.selectedValue.value != null)
                        // Second branch, used once a destination is selected. An empty typed text
                        // matches every name here because startsWith("") is true. A destination
                        // containing "France" excludes France names. Otherwise only "France"
                        // itself and names containing the destination name are offered; for
                        // example destination "Spain" leaves "France" plus entries such as
                        // "Spain". With no text and no destination the list is empty.
                        screenData.from.suggestions.filter {
                            TextHelper.removeAccents(it.name).startsWith(
                                prefix = TextHelper.removeAccents(screenData.from.text.value),
                                ignoreCase = true,
                            ) && if (screenData.to.selectedValue.value?.name?.contains("France") == true) !it.name.contains("France") else if (it.name.equals(
                                    other = "France",
                                    ignoreCase = true,
                                )
                            ) true else it.name.contains(
                                screenData.to.selectedValue.value?.name ?: ""
                            )
                        }
                    else emptyList()

                    val fromLabel = stringResource(id = ResourceIds.fromCountryLabel)
                    // The error flag and the supporting text both come from the same errorMessage,
                    // so clearing it removes both together.
                    val isFromError = screenData.from.errorMessage.value != null
                    val fromKeyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                    )
                    val fromKeyboardActions =
                        KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Next) })
                    // Null when there is no error, so the dropdown gets no supporting text at all
                    // instead of an empty slot.
                    val fromErrorMessage: (@Composable () -> Unit)? = screenData.from.errorMessage.value?.let { customText ->
                        {
                            Text(
                                text = customText.composeString(),
                                style = SelfcareTypography.error,
                            )
                        }
                    }
                    // The clear button appears only for non-blank text. It resets text, error and
                    // selection together, which also disables the validate button.
                    val fromTrailingIcon: @Composable (isFent: Boolean) -> Unit = {
                        if (screenData.from.text.value.isNotBlank()) {
                            IconButton(
                                onClick = {
                                    screenData.from.text.value = ""
                                    screenData.from.errorMessage.value = null
                                    screenData.from.selectedValue.value = null
                                },
                                content = CountryComposables.INSTANCE.iconComposableB as @Composable () -> Unit,
                            )
                        }
                    }

                    // Every keystroke clears the selection, so an earlier pick no longer counts
                    // once the text is edited. Choosing a suggestion stores it through the view
                    // model and moves focus toward the destination field.
                    OutlinedTextFieldDropdown(
                        value = fromUserInputValue,
                        onValueChanged = {
                            screenData.from.text.value = it
                            screenData.from.selectedValue.value = null
                        },
                        suggestion = filteredFromCountries,
                        onSuggestionClicked = {
                            viewModel.setFromCountry(selected = it)
                            focusManager.moveFocus(FocusDirection.Next)
                        },
                        label = fromLabel,
                        suggestionToString = { "${it.name} (${it.countryCode})" },
                        isShowTrailingIconAsError = true,
                        isError = isFromError,
                        options = fromKeyboardOptions,
                        actions = fromKeyboardActions,
                        supportingText = fromErrorMessage,
                        trailingIcon = fromTrailingIcon,
                    )

                    val toUserInputValue = screenData.to.text.value

                    // The destination filter checks the departure text with a case-sensitive
                    // contains. When it contains "France", suggestions appear only after something
                    // is typed, and names starting with "France" (any case) are excluded, exact
                    // matches first.
                    val filteredToCountries = if (screenData.from.text.value.contains("France"))
                        if (screenData.to.text.value.isNotBlank())
                            screenData.to.suggestions.filter {
                                TextHelper.removeAccents(it.name).startsWith(
                                    prefix = TextHelper.removeAccents(
                                        screenData.to.text.value
                                    ),
                                    ignoreCase = true
                                ) && !it.name.startsWith(
                                    "France",
                                    true
                                )
                            }.sortedByDescending {
                                TextHelper.removeAccents(it.name).equals(
                                    other = TextHelper.removeAccents(screenData.to.text.value),
                                    ignoreCase = true,
                                )
                            }
                        else emptyList()
                    else
                        screenData.to.suggestions.filter {
                            // Otherwise keep "France" and names containing the selected departure
                            // name. With no departure selected the name falls back to an empty
                            // string, which every name contains, so nothing is removed by this
                            // step.
                            if (!it.name.equals(
                                    other = "France",
                                    ignoreCase = true,
                                )
                            ) it.name.contains(
                                screenData.from.selectedValue.value?.name ?: ""
                            ) else true
                        }.filter {
                            // Prefix match on the destination text, ignoring accents and case.
                            // Blank text keeps everything, so without a "France" departure the
                            // full filtered list shows even before typing.
                            TextHelper.removeAccents(it.name).startsWith(
                                prefix = TextHelper.removeAccents(screenData.to.text.value),
                                ignoreCase = true,
                            )
                        }.sortedByDescending {
                            // Same stable ordering as the departure list: exact name matches are
                            // listed first.
                            TextHelper.removeAccents(it.name).equals(
                                other = TextHelper.removeAccents(screenData.to.text.value),
                                ignoreCase = true,
                            )
                        }

                    val toLabel = stringResource(id = ResourceIds.toCountryLabel)
                    val isToError = screenData.to.errorMessage.value != null
                    val toKeyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done,
                    )
                    // Done is the last field's action: it moves focus on and then hides the soft
                    // keyboard, which may be null when no controller is available.
                    val toKeyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.moveFocus(FocusDirection.Next)
                            keyboardController?.hide()
                        }
                    )
                    val toErrorMessage: (@Composable () -> Unit)? = screenData.to.errorMessage.value?.let { customText ->
                        {
                            Text(
                                text = customText.composeString(),
                                style = SelfcareTypography.error,
                            )
                        }
                    }
                    // Mirrors the departure clear button: text, error and selection are reset
                    // together for the destination field.
                    val toTrailingIcon: @Composable (Boolean) -> Unit = {
                        if (screenData.to.text.value.isNotBlank()) {
                            IconButton(
                                onClick = {
                                    screenData.to.text.value = ""
                                    screenData.to.errorMessage.value = null
                                    screenData.to.selectedValue.value = null
                                },
                                content = CountryComposables.INSTANCE.iconComposableA as @Composable () -> Unit,
                            )
                        }
                    }

                    // Unlike the departure field, picking a destination hides the keyboard instead
                    // of moving focus, since no text field follows.
                    OutlinedTextFieldDropdown(
                        value = toUserInputValue,
                        onValueChanged = {
                            screenData.to.text.value = it
                            screenData.to.selectedValue.value = null
                        },
                        suggestion = filteredToCountries,
                        onSuggestionClicked = {
                            viewModel.selectToCountry(it)
                            keyboardController?.hide()
                        },
                        label = toLabel,
                        suggestionToString = { "${it.name} (${it.countryCode})" },
                        isShowTrailingIconAsError = true,
                        isError = isToError,
                        options = toKeyboardOptions,
                        actions = toKeyboardActions,
                        supportingText = toErrorMessage,
                        trailingIcon = toTrailingIcon,
                    )

                    // Enabled only while both fields hold a selection from the suggestions; typing
                    // or clearing either field turns it off again.
                    selfcareButtonPrimaryCard(
                        text = stringResource(ResourceIds.validateButton),
                        enabled = screenData.from.selectedValue.value != null && screenData.to.selectedValue.value != null,
                        onClick = {
                            viewModel.validateAndSubmit()
                        }
                    )
                }
            }

            // Hide keyboard when the screen is closed
            DisposableEffect(keyboardController) {
                // Because the effect is keyed on the controller, a new controller instance also
                // triggers this hide before the effect is set up again.
                onDispose { keyboardController?.hide() }
            }

            // Placed inside the scrolling column, so the help link scrolls with the form rather
            // than staying pinned.
            SelfcareDesignSystem.BottomHelpView(screenData.bottomHelpLink)
        }
    }
    // Runs after the first composition and again only if the view model instance changes, so the
    // navigator is registered once per view model.
    LaunchedEffect(viewModel) {
        viewModel.setNavigatorListener(navigator = navigator)
    }
    // A separate stream from eventFlow above: eventFlow carries the validate event, while events
    // is handed to ComposeUtils.ListenForActivityEvents.
    ComposeUtils.ListenForActivityEvents(viewModel.events)
}
