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
import app.appointment.state.ScreenContent
import app.bellalin.SelfcareDesignSystem
import app.navigation2.TrackingListener
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareTitleCard
import app.ui.components.selfcareButtonPrimaryCard
import app.util2.ComposeUtils
import app.util2.TextUtils2
import autosize.OutlinedTextFieldDropdown
import com.welvelia.android.selfcare.views.conso.roaming.country.Country

@Composable
fun CountrySelectionScreen(
    onValidateClick: (Country, Country) -> Unit,
    navigator: TrackingListener,
    modifier: Modifier = Modifier
) {
    val viewModel: RoamingViewModel = viewModel(factory = RoamingViewModel.factory())
    // Collection pauses while the lifecycle is below STARTED.
    val state = viewModel.uiStateFlow.collectAsStateWithLifecycle()

    // Events are collected while this effect is active. A new view-model instance restarts the
    // collection.
    LaunchedEffect(viewModel) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is RoamingEvents.CountryPair -> {
                    // The chosen pair is handed to the caller in (from, to) order.
                    onValidateClick(event.from, event.to)
                }
            }
        }
    }

    ScreenContent(
        data = state.value,
        snackbarHostState = viewModel.snackbarHostState,
    ) { screenData ->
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
                    possessiveForm = PossessiveForm.MES,
                    capitalizePossessive = true,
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

                    val fromUserInputValue = screenData.from.inputText.value
                    // Exact name matches are listed first
                    val filteredFromCountries = if (screenData.from.inputText.value.isNotBlank() && screenData.to.selectedCountry.value == null)
                        screenData.from.countries.filter {
                            TextUtils2.removeAccents(it.name).startsWith(
                                prefix = TextUtils2.removeAccents(screenData.from.inputText.value),
                                ignoreCase = true,
                            ) && (!screenData.to.inputText.value.contains("France") || !it.name.contains("France"))
                        }.sortedByDescending {
                            TextUtils2.removeAccents(it.name).equals(
                                other = TextUtils2.removeAccents(screenData.from.inputText.value),
                                ignoreCase = true,
                            )
                        }
                    else if (screenData.to.selectedCountry.value != null)
                        // Once a "to" country is selected, a blank "from" text still lists
                        // entries, because every name starts with "". If the "to" name contains
                        // "France", France-named entries are hidden. Otherwise only exactly
                        // "France" or names containing the "to" name remain.
                        screenData.from.countries.filter {
                            TextUtils2.removeAccents(it.name).startsWith(
                                prefix = TextUtils2.removeAccents(screenData.from.inputText.value),
                                ignoreCase = true,
                            ) && if (screenData.to.selectedCountry.value?.name?.contains("France") == true) !it.name.contains("France") else if (it.name.equals(
                                    other = "France",
                                    ignoreCase = true,
                                )
                            ) true else it.name.contains(
                                screenData.to.selectedCountry.value?.name ?: ""
                            )
                        }
                    else emptyList()

                    val fromLabel = stringResource(id = ResourceIds.fromCountryLabel)
                    val isFromError = screenData.from.errorText.value != null
                    val fromKeyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                    )
                    val fromKeyboardActions =
                        KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Next) })
                    val fromErrorMessage = screenData.from.errorText.value?.let { customText ->
                        {
                            Text(
                                text = customText.composeString(),
                                style = SelfcareTypography.error,
                            )
                        }
                    }
                    // The Boolean parameter is not read. The clear button shows only while there
                    // is text.
                    val fromTrailingIcon: @Composable (isFent: Boolean) -> Unit = {
                        if (screenData.from.inputText.value.isNotBlank()) {
                            IconButton(
                                onClick = {
                                    screenData.from.inputText.value = ""
                                    screenData.from.errorText.value = null
                                    screenData.from.selectedCountry.value = null
                                },
                                content = clearFromIcon,
                            )
                        }
                    }

                    OutlinedTextFieldDropdown(
                        value = fromUserInputValue,
                        onValueChanged = {
                            screenData.from.inputText.value = it
                            screenData.from.selectedCountry.value = null
                        },
                        items = filteredFromCountries,
                        onItemSelected = {
                            viewModel.setFromCountry(country = it)
                            focusManager.moveFocus(FocusDirection.Next)
                        },
                        label = fromLabel,
                        onItemDisplayLabel = { "${it.name} (${it.countryCode})" },
                        isShowTrailingIconAsError = true,
                        isErrorField = isFromError,
                        keyboardOptions = fromKeyboardOptions,
                        keyboardActions = fromKeyboardActions,
                        errorMessage = fromErrorMessage,
                        trailingIcon = fromTrailingIcon,
                    )

                    val toUserInputValue = screenData.to.inputText.value

                    // The "to" list depends on the raw "from" text, and `contains` here is
                    // case-sensitive. When it holds "France", nothing is offered until the user
                    // types, and every name starting with "France" (any case) is dropped.
                    val filteredToCountries = if (screenData.from.inputText.value.contains("France"))
                        if (screenData.to.inputText.value.isNotBlank())
                            screenData.to.countries.filter {
                                TextUtils2.removeAccents(it.name).startsWith(
                                    prefix = TextUtils2.removeAccents(
                                        screenData.to.inputText.value
                                    ),
                                    ignoreCase = true
                                ) && !it.name.startsWith(
                                    "France",
                                    true
                                )
                            }.sortedByDescending {
                                TextUtils2.removeAccents(it.name).equals(
                                    other = TextUtils2.removeAccents(screenData.to.inputText.value),
                                    ignoreCase = true,
                                )
                            }
                        else emptyList()
                    else
                        screenData.to.countries.filter {
                            if (!it.name.equals(
                                    other = "France",
                                    ignoreCase = true,
                                )
                            ) it.name.contains(
                                screenData.from.selectedCountry.value?.name ?: ""
                            ) else true
                        }.filter {
                            // A blank "to" text passes every entry, so the whole pre-filtered list
                            // is offered before typing.
                            TextUtils2.removeAccents(it.name).startsWith(
                                prefix = TextUtils2.removeAccents(screenData.to.inputText.value),
                                ignoreCase = true,
                            )
                        }.sortedByDescending {
                            TextUtils2.removeAccents(it.name).equals(
                                other = TextUtils2.removeAccents(screenData.to.inputText.value),
                                ignoreCase = true,
                            )
                        }

                    val toLabel = stringResource(id = ResourceIds.toCountryLabel)
                    val isToError = screenData.to.errorText.value != null
                    val toKeyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done,
                    )
                    // "Done" moves focus out of the last field and then hides the keyboard, which
                    // may be absent.
                    val toKeyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.moveFocus(FocusDirection.Next)
                            keyboardController?.hide()
                        }
                    )
                    val toErrorMessage = screenData.to.errorText.value?.let { customText ->
                        {
                            Text(
                                text = customText.composeString(),
                                style = SelfcareTypography.error,
                            )
                        }
                    }
                    val toTrailingIcon: @Composable (Boolean) -> Unit = {
                        if (screenData.to.inputText.value.isNotBlank()) {
                            IconButton(
                                onClick = {
                                    screenData.to.inputText.value = ""
                                    screenData.to.errorText.value = null
                                    screenData.to.selectedCountry.value = null
                                },
                                content = clearToIcon,
                            )
                        }
                    }

                    OutlinedTextFieldDropdown(
                        value = toUserInputValue,
                        onValueChanged = {
                            screenData.to.inputText.value = it
                            screenData.to.selectedCountry.value = null
                        },
                        items = filteredToCountries,
                        onItemSelected = {
                            viewModel.selectToCountry(it)
                            keyboardController?.hide()
                        },
                        label = toLabel,
                        onItemDisplayLabel = { "${it.name} (${it.countryCode})" },
                        isShowTrailingIconAsError = true,
                        isErrorField = isToError,
                        keyboardOptions = toKeyboardOptions,
                        keyboardActions = toKeyboardActions,
                        errorMessage = toErrorMessage,
                        trailingIcon = toTrailingIcon,
                    )

                    selfcareButtonPrimaryCard(
                        buttonText = stringResource(ResourceIds.validateButton),
                        isEnabled = screenData.from.selectedCountry.value != null && screenData.to.selectedCountry.value != null,
                        onClick = {
                            viewModel.validateAndSubmit()
                        }
                    )
                }
            }

            // Hide keyboard when the screen is closed
            DisposableEffect(keyboardController) {
                onDispose { keyboardController?.hide() }
            }

            SelfcareDesignSystem.bottomHelpView(screenData.bottomHelpLink)
        }
    }
    // The navigator is set once per view-model instance. A different `navigator` argument alone
    // does not re-run this effect.
    LaunchedEffect(viewModel) {
        viewModel.setNavigator(navigator = navigator)
    }
    ComposeUtils.ListenForActivityEvents(viewModel.events)
}
