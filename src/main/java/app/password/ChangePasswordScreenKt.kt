/*
 * Renders a change-password form backed by ChangePasswordViewModel. ChangePasswordScreen keeps the
 * old, new and confirmation text in saveable state and reads the view model's UiState to show a
 * loader, an error view or the form. It passes the values and their setters down to
 * ChangePasswordScreenContent, which lays them out in a LazyColumn with the password rules, an
 * optional service error and a submit button. Each edit to the new or confirmation text re-runs
 * validation in the view model. A PasswordChanged event from the view model triggers the caller's
 * onPasswordChanged callback.
 */
package app.password

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.password.PasswordRuleView
import app.ui.password.ConfirmationTextField
import app.ui.password.NewPasswordTextField
import app.ui.password.OldPasswordTextField
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import resources.R
import app.appointment.state.ErrorView
import app.ui.components.ErrorViewData
import app.ui.components.SelfcareLoadingForFragment
import app.bellalin.SelfcareDesignSystem.PrimaryButton
import ui.common.AppTopBar
import app.ui.common.UiState
import app.appointment.slot.UiText
import design.theme.DesignTheme
import theme.windowHorizontalPadding

/**
 * Stateless: it holds none of the text itself, and every edit goes back to the caller through the
 * callbacks, so the caller's state is the only source of truth.
 */
@Composable
private fun ChangePasswordScreenContent(
    passwordValue: String,
    stateText: String,
    stateInput: String,
    data: ChangePasswordScreenData,
    onPasswordChanged: (String) -> Unit,
    onNewPasswordChanged: (String) -> Unit,
    onConfirmChanged: (String) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
) {
    // The side padding depends on the current window size class, so wider windows can get a
    // different gutter.
    val horizontalPadding = windowHorizontalPadding(currentWindowAdaptiveInfo().windowSizeClass)
    // consumeWindowInsets(values) marks the scaffold's insets as already handled, so the
    // safeDrawing horizontal padding below adds only inset space that values does not already
    // cover.
    val listModifier = modifier
        .fillMaxSize()
        .consumeWindowInsets(values)
        .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))
    // The scaffold padding is added to a design spacing. For example, a 64dp top bar with a medium
    // spacing of 16dp gives 80dp before the first item.
    val topWithAppBar = values.calculateTopPadding() + DesignTheme.dimens.medium
    // Start and end are resolved against the layout direction, so in right-to-left layouts the
    // scaffold's sides swap correctly.
    val startPadding = values.calculateStartPadding(LocalLayoutDirection.current) + horizontalPadding
    val endPadding = values.calculateEndPadding(LocalLayoutDirection.current) + horizontalPadding
    val bottomWithNav = values.calculateBottomPadding() + DesignTheme.dimens.medium

    LazyColumn(
        modifier = listModifier,
        contentPadding = PaddingValues(start = startPadding, top = topWithAppBar, end = endPadding, bottom = bottomWithNav)
    ) {
            // Spacers are separate list items, so they scroll with the fields rather than sitting
            // outside the list.
            item {
                Spacer(Modifier.height(DesignTheme.dimens.small))
            }
            item {
                OldPasswordTextField(
                    value = passwordValue,
                    onOldPasswordChange = onPasswordChanged,
                    modifier = Modifier
                        .padding(bottom = DesignTheme.dimens.small)
                        .fillParentMaxWidth(),
                )
            }
            item {
                Spacer(Modifier.height(DesignTheme.dimens.small))
            }
            item {
                NewPasswordTextField(
                    modifier = Modifier
                        .padding(bottom = DesignTheme.dimens.small)
                        .fillParentMaxWidth(),
                    value = stateText,
                    onNewPasswordChange = onNewPasswordChanged,
                )
            }
            // onValidate reuses onSubmit, so confirming from the keyboard sends the same request
            // as the button does.
            item {
                ConfirmationTextField(
                    modifier = Modifier
                        .padding(bottom = DesignTheme.dimens.small)
                        .fillParentMaxWidth(),
                    value = stateInput,
                    onConfirmationChange = onConfirmChanged,
                    onValidate = onSubmit,
                )
            }
            item {
                Spacer(Modifier.height(DesignTheme.dimens.small))
            }
            // Each rule is keyed by its code. LazyColumn keys must be unique, so two rules sharing
            // a code would throw at layout time.
            items(
                data.rules,
                key = { rule -> rule.code }
            ) { rule ->
                PasswordRuleView(
                    model = rule,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .fillParentMaxWidth(),
                    style = MaterialTheme.typography.labelMedium
                )
            }
            item {
                Spacer(Modifier.height(DesignTheme.dimens.small))
            }
            // The error row is added only when the view model has reported a service error
            // message, so no empty space is reserved otherwise.
            data.wsErrorMessage?.let { wsError ->
                item {
                    Text(
                        text = wsError.composeString(),
                        style = DesignTheme.typography.contentS,
                        color = DesignTheme.colors.error,
                        modifier = Modifier
                            .padding(bottom = DesignTheme.dimens.small)
                    )
                }
            }
            // The button's enabled flag comes straight from the view model's validation result in
            // confirmButtonEnabled.
            item {
                PrimaryButton(
                    modifier = Modifier
                        .padding(bottom = DesignTheme.dimens.small)
                        .fillParentMaxWidth(),
                    text = stringResource(R.string.change_password_submit),
                    onClick = onSubmit,
                    enabled = data.confirmButtonEnabled
                )
            }
            item {
                Spacer(Modifier.height(DesignTheme.dimens.small))
            }
        }
}

/**
 * Public entry point. accountType and login are passed through unchanged to changePassword on
 * submit.
 */
@Composable
fun ChangePasswordScreen(
    accountType: String,
    login: String,
    onPasswordChanged: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
    onBack: () -> Unit = LocalOnBackPressedDispatcherOwner.current.let { owner -> { owner?.onBackPressedDispatcher?.onBackPressed() } }
) {
        // The view model is scoped to the nearest ViewModelStoreOwner, so it survives
        // recomposition and configuration changes.
        val vm: ChangePasswordViewModel = viewModel(factory = ChangePasswordViewModel.FACTORY)
        val uiState by vm.getState().collectAsState()
        // rememberSaveable keeps the typed text across configuration changes and saved-state
        // restoration. It also lives above the state switch, so text survives while the loader or
        // error view is shown.
        val passwordValue = rememberSaveable { mutableStateOf("") }
        val stateText = rememberSaveable { mutableStateOf("") }
        val stateInput = rememberSaveable { mutableStateOf("") }
        // The top bar is drawn in every state, so back navigation stays available during loading
        // and errors.
        AppTopBar(onBack, text = R.string.change_password_title)
        // Only Loading and Error replace the form. Any other UiState shows the form.
        when (val state = uiState.state) {
            is UiState.Loading -> SelfcareLoadingForFragment(modifier.fillMaxSize())
            is UiState.Error -> ErrorView(ErrorViewData(
                title = UiText.ResourceString(R.string.error_title),
                message = state.message,
            ))
            else -> {
                // onSubmit reads the three text states at click time, so it always sends the
                // latest typed values.
                ChangePasswordScreenContent(
                    passwordValue = passwordValue.value,
                    stateText = stateText.value,
                    stateInput = stateInput.value,
                    data = uiState,
                    onPasswordChanged = { passwordValue.value = it },
                    onNewPasswordChanged = { stateText.value = it },
                    onConfirmChanged = { stateInput.value = it },
                    onSubmit = { vm.changePassword(accountType, login, passwordValue.value, stateText.value) },
                    modifier = modifier,
                    values = values,
                )
                // The effect is keyed on both strings, so it restarts on each edit of either one.
                // It also runs again whenever the form branch re-enters composition after a
                // loading or error state.
                LaunchedEffect(stateText.value, stateInput.value){
                    vm.validatePassword(stateText.value, stateInput.value)
                }
            }
        }
    // A Unit key starts this collector once for the screen's lifetime. It sits outside the state
    // switch, so events are still received while the loader is showing.
    LaunchedEffect(Unit) {
        vm.events.collect { ev ->
            when (ev) {
                // Navigation away after success is left to the caller through onPasswordChanged.
                ChangePasswordEvent.PasswordChanged -> onPasswordChanged()
            }
        }
    }
}
