/*
 * Builds the password step of sign-in in Compose for a login that is already known.
 * PasswordFieldScreen gets a PasswordFieldViewModel and collects its uiState. It hands that state
 * to a layout that picks one column or two panes from the window size and hinge posture. The
 * password field, keyboard action and submit button all send the typed password back to
 * viewModel.login. One-off events from the view model are turned into the caller's success,
 * bad-login or OTP callbacks. The password field requests focus and the keyboard shortly after it
 * appears, and it scrolls the forgot-password link into view whenever the keyboard opens.
 */
package com.dalrera.android.services.authent.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.allVerticalHingeBounds
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import design.button.DesignPrimaryButton
import app.ui.components.SelfcareHyperLink
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import common.TrackScreen
import common.LoginErrorHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import poll.repository.EventTracker
import resources.AppStrings
import style.ThemeSpacing
import app.ui.password.PasswordTextField
import theme.AppTheme
import theme.windowHorizontalPadding
import uistate.PasswordUiState
import app.core.CoreDataServiceInjector

/**
 * Connects the view model to the stateless content. State goes down as PasswordUiState, password
 * edits go up through updateLogin, and submits go up through login with this screen's login,
 * validity, checkAccount flag and Context. The navigation outcome comes back through the events
 * flow, not through uiState.
 */
@Composable
internal fun PasswordFieldScreen(
    login: String,
    loginValidity: LoginValidity,
    checkAccount: Boolean,
    authentInjection: String?,
    title: String,
    subtitle: String?,
    header: @Composable ColumnScope.() -> Unit,
    footer: @Composable ColumnScope.() -> Unit,
    screenId: Int,
    userLoginListener: UserLoginListener,
    onSuccess: (String, String) -> Unit,
    onBadLogin: (String, String) -> Unit,
    onOTPGenerated: (OtpForLoginRoute) -> Unit,
    onForgetPasswordClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
    loginRetrieverConfig: () -> EventTracker = { getLoginConfig() },
    paddingValue: PaddingValues = PaddingValues(0.dp),
) {
    // The factory is only used when no PasswordFieldViewModel exists yet for the current owner. A later
    // change of authentInjection or userLoginListener reaches an existing instance only through
    // the factory's first use.
    val viewModel: PasswordFieldViewModel =
        viewModel<PasswordFieldViewModel>(factory = PasswordFieldViewModel.create(authentInjection, userLoginListener))

    // Observe state of view model
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // This Context is passed into viewModel.login on every submit and is one of the keys of the
    // remembered onSubmit lambda.
    val appCtx = LocalContext.current

    // Both calls get the tracker provider itself rather than its result. loginRetrieverConfig is
    // only invoked where they choose to call it.
    TrackScreen(loginRetrieverConfig, screenId)
    // Recomposes with each new state.error, so the handler always sees the latest error, including
    // null once it clears.
    LoginErrorHandler(state.error, loginRetrieverConfig)

    LaunchedEffect(Unit) {
        // Keyed on Unit, so collection starts once and keeps the onSuccess, onBadLogin,
        // onOTPGenerated and login from the first composition. state.password is read through the
        // State delegate when the event arrives, so the OTP route carries the password as typed at
        // that moment.
        viewModel.events.collect { event ->
            when (event) {
                is PasswordUiEvent.LoginSuccess -> onSuccess(login, event.token)
                is PasswordUiEvent.LoginBadLoginFromPassword -> onBadLogin(login, event.errorMessage)
                is PasswordUiEvent.GenrateOtpFromPassword -> onOTPGenerated(event.toRoute(state.password))
            }
        }
    }

    // The remember keys rebuild onSubmit only when login, loginValidity, checkAccount, appCtx or
    // the view model change. onForgotPassword's lambda ignores the String it receives and always
    // passes this screen's login.
    PasswordScreenContent(
        data = state,
        login = login,
        title = title,
        subtitle = subtitle,
        headerContent = header,
        footerContent = footer,
        onPasswordChange = remember(viewModel) { viewModel::updateLogin },
        onSubmit = remember(viewModel, login, loginValidity, checkAccount, appCtx) {
            { password: String ->
                viewModel.login(login, password, loginValidity, checkAccount, appCtx)
            }
        },
        onForgotPassword = remember(onForgetPasswordClicked, login) { { onForgetPasswordClicked(login) } },
        value = paddingValue,
        modifier = modifier,
    )
}

/**
 * @param data Current password screen state
 * @param login Login of the user
 * @param title Title shown above the login
 * @param subtitle Optional text shown below the login
 * @param headerContent Slot header composable to be defined on top (business need)
 * @param footerContent Slot footer composable to be defined on bottom (business need)
 * @param onPasswordChange update password input
 * @param onSubmit submit onclick password button
 * @param onForgotPassword click to forgot password.
 * @param value Padding applied to the screen
 */
@Composable
private fun PasswordScreenContent(
    data: PasswordUiState,
    login: String,
    title: String,
    subtitle: String?,
    headerContent: @Composable ColumnScope.() -> Unit,
    footerContent: @Composable ColumnScope.() -> Unit,
    onPasswordChange: (String) -> Unit,
    onSubmit: (String) -> Unit,
    onForgotPassword: (String) -> Unit,
    value: PaddingValues,
    modifier: Modifier = Modifier,
) {
    // currentWindowAdaptiveInfo is read twice, once for the size class and once for the posture.
    // Both reads reflect the same current window.
    val windowsSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    val windowPosture = currentWindowAdaptiveInfo().windowPosture

    // The same horizontal padding is used for the form, the button and, in two-pane mode, the gap
    // between panes.
    val widthPadding = windowHorizontalPadding(windowsSizeClass)

    // Single column when the window is tall enough and has no vertical hinge, two panes otherwise
    if (windowsSizeClass.isHeightAtLeastBreakpoint(480) && windowPosture.allVerticalHingeBounds.isEmpty()) {
        // consumeWindowInsets(value) marks the caller's padding as already consumed.
        // safeDrawingPadding then adds only the insets that value does not cover, so the two are
        // not counted twice.
        Column(
            modifier =
                modifier
                    .fillMaxSize()
                    .padding(value)
                    .consumeWindowInsets(value)
                    .safeDrawingPadding(),
        ) {
            // weight(1f) gives this scrolling column all height left after the button and footer.
            // Only the header and form scroll, while the button and footer stay pinned at the
            // bottom.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                headerContent()
                Column(
                    modifier = Modifier.padding(horizontal = widthPadding),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.contentSpacing),
                ) {
                    PasswordFieldHeader(
                        login = login,
                        title = title,
                        subtitle = subtitle,
                    )

                    PasswordFieldAndLink(
                        login = login,
                        data = data,
                        onPasswordChange = onPasswordChange,
                        onSubmit = onSubmit,
                        onForgotPassword = onForgotPassword,
                        modifier = Modifier.padding(top = ThemeSpacing.paddings.fieldTop),
                    )
                }
                // A fixed 20 dp gap between the end of the scrolled content and the pinned button.
                Spacer(modifier = Modifier.height(20.dp))
            }
            // Placed outside the scrolling column so the submit button stays visible while the
            // form scrolls.
            PasswordFieldButtonAndSpinner(
                data,
                onSubmit,
                Modifier.padding(horizontal = widthPadding),
            )
            footerContent()
        }
    } else {
        // In two-pane mode the whole screen scrolls. verticalScroll comes before the paddings, so
        // insets and horizontal padding scroll with the content.
        Column(
            modifier =
                modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(value)
                    .consumeWindowInsets(value)
                    .safeDrawingPadding()
                    .padding(horizontal = widthPadding),
        ) {
            // Two equal-weight panes split the width: header and title on the left, field and link
            // on the right, with widthPadding between them.
            Row(
                horizontalArrangement = Arrangement.spacedBy(widthPadding),
            ) {
                Column(
                    modifier =
                        Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    headerContent()
                    PasswordFieldHeader(
                        login = login,
                        title = title,
                        subtitle = subtitle,
                    )
                }
                Column(
                    modifier =
                        Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .padding(vertical = AppTheme.dimens.verticalPadding),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.contentSpacing),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    PasswordFieldAndLink(
                        login = login,
                        data = data,
                        onPasswordChange = onPasswordChange,
                        onSubmit = onSubmit,
                        onForgotPassword = onForgotPassword,
                    )
                }
            }
            // Sits between the panes row and the bottom row, taking any leftover height in the
            // column.
            Spacer(modifier = Modifier.weight(1f))
            // Mirrors the panes above: footer on the left, submit button on the right, both
            // aligned to the bottom of the row.
            Row(
                horizontalArrangement = Arrangement.spacedBy(widthPadding),
                verticalAlignment = Alignment.Bottom,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    footerContent()
                }
                Column(modifier = Modifier.weight(1f)) {
                    PasswordFieldButtonAndSpinner(
                        data,
                        onSubmit,
                        Modifier.padding(bottom = AppTheme.dimens.contentSpacing),
                    )
                }
            }
        }
    }
}

@Composable
private fun PasswordFieldHeader(
    login: String,
    title: String,
    subtitle: String?,
    modifier: Modifier = Modifier,
) {
    // Builds one spoken label. For example, title "Welcome", login "ana" and subtitle "Hi" give
    // "Welcome ana Hi". An empty or null subtitle is left out and gives "Welcome ana". An empty
    // subtitle still renders a Text below, because that check tests only for null.
    var buildDescription = "$title $login"
    if (!subtitle.isNullOrEmpty()) {
        buildDescription += " $subtitle"
    }
    // clearAndSetSemantics drops the children's own semantics, so accessibility services read the
    // whole header as the single description built above.
    Column(
        modifier = modifier.fillMaxWidth().clearAndSetSemantics { contentDescription = buildDescription },
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.headlineMedium,
        )
        Row(
            modifier = Modifier.padding(top = AppTheme.dimens.contentSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is decorative and has no description. size(40.dp) followed by padding(end =
            // 8.dp) leaves a 32 by 40 dp area for the drawn icon.
            Icon(
                painter = painterResource(AppTheme.icons.accountIcon),
                contentDescription = null,
                modifier = Modifier.size(40.dp).padding(end = 8.dp),
            )
            Text(
                text = login,
                style = MaterialTheme.typography.titleMedium,
            )
        }

        // Shown for any non-null subtitle, including an empty one.
        if (subtitle != null) {
            Text(
                text = subtitle,
                modifier = Modifier.padding(top = AppTheme.dimens.contentSpacing),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

/**
 * Holds the password field and the forgot-password link. It also owns the focus, keyboard and
 * scroll behaviour that both layouts share.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PasswordFieldAndLink(
    login: String,
    data: PasswordUiState,
    onPasswordChange: (String) -> Unit,
    onSubmit: (String) -> Unit,
    onForgotPassword: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Used in onDone to drop focus before a non-blank submit.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Created once per composition of this composable and attached to the password field, so
    // requestFocus below targets that field.
    val focusRequester = remember { FocusRequester() }
    // BringIntoView handle
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Scope tied to this composable's lifetime. Work launched in it outlives a restart of the
    // effect that started it.
    val coroutineScope = rememberCoroutineScope()
    // Track IME visibility
    val isKeyboardOpen by rememberUpdatedState(WindowInsets.isImeVisible)
    // String pieces
    val title: String? = ThemeSpacing.texts.passwordTitle?.let { stringResource(id = it) }
    // Both the label above and this placeholder come from optional resource ids. A null id leaves
    // the text null and is passed on as null.
    val buttonLabel = ThemeSpacing.texts.passwordHint?.let { stringResource(id = it) }
    // Keep the forgot password link visible once the keyboard is open
    LaunchedEffect(isKeyboardOpen) {
        // Only the change to visible does anything. Closing the keyboard restarts the effect but
        // skips the scroll.
        if (isKeyboardOpen) {
            // Launched in the composable's scope rather than the effect's. A scroll already
            // started keeps running even if the keyboard closes again and the effect restarts.
            coroutineScope.launch {
                // The link carries this requester, so the nearest scrolling parent scrolls until
                // the link is on screen above the keyboard.
                bringIntoViewRequester.bringIntoView() // Force scroll to last element
            }
        }
    }
    // Focus + show IME once content is composed
    LaunchedEffect(key1 = Unit) {
        // Runs once on entry. It waits 100 ms, then focuses the field and asks to show the
        // keyboard. If there is no keyboard controller, only focus is requested.
        delay(100)
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    Column(
        modifier = modifier,
    ) {
        PasswordTextField(
            value = data.password,
            onValueChange = onPasswordChange,
            label = title,
            modifier =
                Modifier
                    .semantics {
                        // Marks the field as a password for autofill services.
                        contentType = ContentType.Password
                    }
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
            placeholder = buttonLabel,
            trailingIconRes = AppTheme.icons.passwordIcon,
            actions =
                KeyboardActions(
                    onDone = {
                        if (!data.loading) {
                            // Ignored while loading. A non-blank password clears focus with force
                            // and then submits. A blank one, for example "  ", is still submitted
                            // but keeps focus, so the keyboard stays open for a retry.
                            if (data.password.isBlank().not()) {
                                focusManager.clearFocus(true)
                                onSubmit(data.password)
                            } else {
                                onSubmit(data.password)
                            }
                        }
                    },
                ),
            imeAction = ImeAction.Done,
            supportingText = data.error?.composeString(),
        )

        // The link hides the keyboard before leaving, so it is not still open on the next screen.
        SelfcareHyperLink(
            onClick = {
                keyboardController?.hide()
                onForgotPassword(login)
            },
            text = stringResource(AppStrings.forgotPassword),
            modifier =
                Modifier
                    .align(Alignment.End)
                    .padding(top = ThemeSpacing.paddings.linkTop)
                    .bringIntoViewRequester(bringIntoViewRequester),
        )
    }
}

@Composable
private fun PasswordFieldButtonAndSpinner(
    data: PasswordUiState,
    onSubmit: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Used in the button's click handler to drop focus before a non-blank submit.
    val focusManager = LocalFocusManager.current
    Box(
        modifier = modifier.padding(top = ThemeSpacing.paddings.buttonTop),
    ) {
        // The click follows the same rules as the keyboard's Done action. Clicks are ignored while
        // data.loading is true, and a blank password is submitted without clearing focus.
        DesignPrimaryButton(
            text = stringResource(ThemeSpacing.texts.submitLabel),
            onClick = {
                if (!data.loading) {
                    if (data.password.isBlank().not()) {
                        focusManager.clearFocus(true)
                        onSubmit(data.password)
                    } else {
                        onSubmit(data.password)
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
        )
        // Spinner container
        if (data.loading) {
            // The spinner is drawn inside the same Box, centred over the button, and stays only
            // while data.loading is true.
            CircularProgressIndicator(
                modifier =
                    Modifier.align(
                        Alignment.Center,
                    ),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
            )
        }
    }
}

/**
 * Retrieve the login configuration.
 */
private fun getLoginConfig(): EventTracker =
    CoreDataServiceInjector.requireInstance().databaseStore

/** The OTP step's route for this sign-in: the password goes along, the media as one JSON string. */
private fun PasswordUiEvent.GenrateOtpFromPassword.toRoute(password: String) =
    otpForLoginRoute(login, password, challenge, requestedMedia, availableMedia)
