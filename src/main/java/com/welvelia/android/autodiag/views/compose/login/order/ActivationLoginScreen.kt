/*
 * Renders the order-number and login form of an activation step and connects it to an
 * OrderViewModel. ActivationLoginScreen creates or reuses that view model, reads its order number,
 * login text and UI state, and passes them to ActivationLoginScreenContent together with
 * references to view-model methods. ActivationLoginScreenContent only draws and forwards user
 * actions. Events the view model emits on eventFlow go to the caller's onEvent, while
 * onConnectAccountClicked goes straight to LoginInfoCard. Two feature flags decide whether the
 * divider is shown and how the submit button and help entry are laid out.
 */
package com.welvelia.android.autodiag.views.compose.login.order

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.components.SelfcareSimpleDialog
import app.ui.components.SelfcareButtonPrimary
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareHyperLink
import app.ui.components.SelfcareLoadingForFragment
import flavor.FeatureFlags
import autosize.OutlinedTextFieldDropdown
import app.ui.components.SelfcareOutlinedTextField
import app.settings.LoginInfoCard
import activation3.ActivationLoginEvent
import app.activation3.ActivationLoginScreenUiModel
import modifier.applyClearFocusOnBackPress
import com.welvelia.android.redmoncompte.R
import app.theme.SelfcareTypography
import app.theme.Spacing

/**
 * Stateful entry point. The two title tags reach the view model only through its factory.
 */
@Composable
fun ActivationLoginScreen(
    orderNumberTitleTag: String?,
    loginTitleTag: String?,
    onConnectAccountClicked: () -> Unit,
    onEvent: (ActivationLoginEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // viewModel() returns the instance already stored for the current owner when there is one. The
    // factory and both tags therefore take effect only on first creation, and later tag values do
    // not rebuild the view model.
    val viewModel: OrderViewModel = viewModel(
        factory = OrderViewModel.createFactory(
            orderNumberTitleTag,
            loginTitleTag,
        ),
    )
    val uiStateFlow by viewModel.uiState.collectAsState()
    // Because the key is Unit, collection starts once when the screen enters composition and is
    // cancelled when it leaves, rather than restarting on each recomposition.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect { onEvent(it) }
    }
    // These are read as plain properties, not from uiState. New text appears only if the
    // properties are backed by Compose state that triggers recomposition.
    val orderNumber = viewModel.currentTargetRefCmd
    val login = viewModel.currentTargetName
    val uiModel = uiStateFlow
    // The content's onEvent (keyboard Done and submit button) is bound to submit. Its onSubmit
    // (help link or help row and the dialog buttons) is bound to toggleVisibility.
    ActivationLoginScreenContent(
        orderNumber = orderNumber,
        onOrderNumberChange = viewModel::setTargetRefCmd,
        login = login,
        onLoginChange = viewModel::setTargetName,
        uiModel = uiModel,
        onConnectAccountClicked = onConnectAccountClicked,
        onEvent = viewModel::submit,
        onSubmit = viewModel::toggleVisibility,
        modifier = modifier,
    )
    // Emitted after the content in the same caller-provided parent whenever the state reports
    // loading. The form is not removed while loading.
    if (uiStateFlow.isLoading) {
        SelfcareLoadingForFragment()
    }
}

/**
 * Stateless: every value arrives as a parameter and every user action leaves through a callback,
 * so it can be composed without the view model.
 */
@Composable
private fun ActivationLoginScreenContent(
    orderNumber: String,
    onOrderNumberChange: (String) -> Unit,
    login: String,
    onLoginChange: (String) -> Unit,
    uiModel: ActivationLoginScreenUiModel,
    onConnectAccountClicked: () -> Unit,
    onEvent: () -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(modifier = modifier) {
        // The modifiers add up: fixed spacing first, then horizontal safe-drawing insets, then
        // navigation-bar padding.
        Column(
            modifier = Modifier
                .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing16)
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            LoginInfoCard(onConnectAccountClicked)
            if (FeatureFlags.isDividerEnabled()) {
                SelfcareDivider(modifier = Modifier.padding(bottom = Spacing.spacing16))
            }
            Text(
                text = stringResource(id = R.string.activation_login_title),
                modifier = Modifier.padding(vertical = Spacing.spacingMedium),
                style = SelfcareTypography.h1(),
            )
            // helpText holds the order-number label and textFieldTag holds the login label.
            val helpText = stringResource(id = R.string.activation_login_order_number_label)
            val textFieldTag = stringResource(id = R.string.activation_login_login_label)
            // Suggestions whose order reference starts with the typed text, case-insensitively.
            val filteredList =
                uiModel.suggestions.filter { it.orderName.startsWith(orderNumber, ignoreCase = true) }
            // Picking a suggestion sets both fields from it: the order field gets orderName and
            // the login field gets orderRef. For example, picking orderName "AB12" fills "AB12",
            // and the filter then keeps only suggestions starting with "AB12".
            OutlinedTextFieldDropdown(
                value = orderNumber,
                onValueChanged = onOrderNumberChange,
                suggestion = filteredList,
                onSuggestionClicked = {
                    onOrderNumberChange(it.orderName)
                    onLoginChange(it.orderRef)
                },
                suggestionToString = { it.orderName },
                label = helpText,
                placeholder = null,
                singleLine = true,
                isError = uiModel.isError,
                modifier = Modifier.fillMaxWidth().padding(bottom = Spacing.spacing16),
                options = KeyboardOptions(autoCorrectEnabled = false, imeAction = ImeAction.Next),
                trailingIcon = { _ ->
                    if (orderNumber.isNotBlank()) {
                        // Shown only for non-blank text, so a field holding only spaces shows no
                        // clear icon. Clearing writes "", and since every string starts with "",
                        // all suggestions match again.
                        IconButton(onClick = { onOrderNumberChange("") }) {
                            Icon(Icons.Default.Clear, contentDescription = null)
                        }
                    }
                },
            )
            // The keyboard "done" action calls onEvent().
            val keyboardActions = KeyboardActions(onDone = { onEvent() })
            // The login field shares uiModel.isError with the order field, so a single error flag
            // marks both fields.
            SelfcareOutlinedTextField(
                value = login,
                onValueChange = onLoginChange,
                label = textFieldTag,
                isError = uiModel.isError,
                modifier = Modifier.fillMaxWidth().applyClearFocusOnBackPress(),
                hasClearButton = true,
                keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, imeAction = ImeAction.Done),
                keyboardActions = keyboardActions,
                trailingIcon = {
                    if (login.isNotBlank()) {
                        // Clearing the login leaves the order number unchanged, unlike picking a
                        // suggestion, which sets both fields.
                        IconButton(onClick = { onLoginChange("") }) {
                            Icon(Icons.Default.Clear, contentDescription = null)
                        }
                    }
                },
            )
            // One shared message is shown under the fields. Nothing here indicates which field
            // caused the error.
            if (uiModel.isError) {
                Text(
                    text = stringResource(id = R.string.activation_login_error),
                    modifier = Modifier.padding(top = Spacing.spacing16),
                    style = SelfcareTypography.t1Help(),
                )
            }
            // The flag switches between two layouts. Both trigger the same two callbacks, and only
            // placement and styling differ.
            if (FeatureFlags.isLinkHelpEnabled()) {
                Box(
                    modifier = Modifier.padding(vertical = Spacing.spacing16),
                ) {
                    // Enabled only when the state allows it and there is no error. For example,
                    // isButtonEnabled true with isError true leaves the button disabled. The
                    // keyboard Done action calls onEvent without this check.
                    SelfcareButtonPrimary(
                        text = stringResource(id = R.string.activation_login_submit),
                        onClick = onEvent,
                        enabled = uiModel.isButtonEnabled && !uiModel.isError,
                    )
                }
                SelfcareHyperLink(
                    text = stringResource(id = R.string.activation_login_help),
                    onClick = { onSubmit() },
                )
            } else {
                // Uses the same text, callback and enabled expression as the flagged branch,
                // passed positionally with full width and vertical padding.
                SelfcareButtonPrimary(
                    stringResource(id = R.string.activation_login_submit),
                    onEvent,
                    Modifier.fillMaxWidth(),
                    uiModel.isButtonEnabled && !uiModel.isError,
                    PaddingValues(vertical = Spacing.spacing16),
                )
                // The whole row is the click target, so tapping the text, the arrow or the space
                // between them calls onSubmit.
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { onSubmit() },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(id = R.string.activation_login_help),
                        style = SelfcareTypography.t1(),
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_right),
                        contentDescription = null,
                    )
                }
            }
            // The dialog's visibility depends only on isHelpDisplayed. Both cancel and confirm
            // call the same callback as the help entry, so one callback serves for opening and
            // dismissing.
            if (uiModel.isHelpDisplayed) {
                SelfcareSimpleDialog(
                    stringResource(id = R.string.activation_login_help),
                    stringResource(id = R.string.activation_login_help_message),
                    stringResource(id = R.string.ok),
                    onCancel = { onSubmit() },
                    onConfirm = { onSubmit() },
                )
            }
        }
    }
}
