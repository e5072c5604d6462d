/*
 * Renders a login form that collects an identifier, checks it and hands it to the caller's
 * callbacks. `loginScreen` keeps the typed value, the last submitted value and a local error in
 * saveable state. The button and the keyboard's Done action call the same submit lambda, and
 * `continueButton` reads that state to pick its label. Local and caller errors are merged into one
 * message that drives the field's error styling, its supporting text and `LoginErrorHandler`.
 * Window height and hinge posture decide whether the button scrolls with the content or is pinned
 * below it; in the pinned layout, opening the keyboard triggers a delayed scroll to the forgot
 * link.
 */
package ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.allVerticalHingeBounds
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.core.CoreDataServiceInjector
import kotlinx.coroutines.launch
import theme.AppTheme
import theme.windowHorizontalPadding
import poll.repository.EventTracker
import androidx.compose.material3.OutlinedTextField as LoginTextField
import app.ui.components.SelfcareHyperLink as Link
import design.button.DesignPrimaryButton as PrimaryButton
import com.welvelia.android.redmoncompte.R
import common.LoginErrorHandler
import app.appointment.slot.UiText

/**
 * `loginErrorMessage` is shown only after this screen has submitted the value now in the field,
 * because `lastLoginValue` starts as null. `trackerProvider` is only passed on to
 * `LoginErrorHandler`.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun loginScreen(
    initialLogin: String,
    loginErrorMessage: String?,
    lastLogin: String?,
    brandName: String,
    onContinueClick: (login: String) -> Unit,
    onVinciError: (login: String) -> Unit,
    onHelpClicked: () -> Unit,
    onForgotLinkClick: () -> Unit,
    modifier: Modifier = Modifier,
    trackerProvider: () -> EventTracker = {
        CoreDataServiceInjector.requireInstance().databaseStore
    },
    padding: PaddingValues = PaddingValues(0.dp),
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current

    // Hides the soft keyboard when the screen leaves composition, or when the controller instance
    // changes, so it is not left open.
    DisposableEffect(keyboardController) {
        onDispose {
            keyboardController?.hide()
        }
    }

    // Saveable, so the typed text, the last submitted value and the local error survive
    // configuration changes. `initialLogin` is read only on first composition, so later changes to
    // it have no effect.
    var login by rememberSaveable { mutableStateOf(initialLogin) }
    var lastLoginValue by rememberSaveable { mutableStateOf<String?>(null) }
    var errorMessage by rememberSaveable { mutableStateOf<String?>(null) }
    // A local error wins over the caller's. The caller's message shows only while `login` equals
    // `lastLoginValue`, so typing a new value hides it.
    val a11yErrorMessage = errorMessage?.takeUnless { it.isBlank() }
        ?: if (loginErrorMessage != null && login == lastLoginValue) {
            loginErrorMessage
        } else {
            null
        }

    LoginErrorHandler(a11yErrorMessage?.let { UiText.PlainText(it) }, trackerProvider)

    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    val windowPostureStuff = currentWindowAdaptiveInfo().windowPosture
    // Tall windows without a vertical hinge keep the continue button below the scrollable content.
    val isTabletop = windowSizeClass.isHeightAtLeastBreakpoint(480) &&
            windowPostureStuff.allVerticalHingeBounds.isEmpty()

    // Shared by both button placements and the keyboard's Done action. A repeat of the last
    // submitted value goes to `onVinciError` only when `lastLogin` is set. Otherwise all spaces are
    // removed before submitting, e.g. "jo hn" becomes "john".
    val onContinueButtonClick: () -> Unit = {
        keyboardController?.hide()

        if (login.isBlank()) {
            // Whitespace-only input such as "  " counts as blank. The local error this sets then
            // takes precedence over any caller message until the text is edited.
            errorMessage = context.getString(R.string.v2_login_errorpage)
        } else if (lastLogin != null && login == lastLoginValue) {
            onVinciError.invoke(login)
        } else {
            val trimmedLogin = login.replace(" ", "")
            // The field is set to the stripped value as well, so it keeps matching the stored
            // value after submitting "jo hn".
            login = trimmedLogin
            // Recording the submitted value lets the caller's `loginErrorMessage` appear. When
            // `lastLogin` is set, it also sends a second identical submit to `onVinciError`.
            lastLoginValue = trimmedLogin
            onContinueClick(trimmedLogin)
        }
    }

    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    // Exposes keyboard visibility as state, so the effect below restarts each time the keyboard
    // opens or closes.
    val keyboardVisible by rememberUpdatedState(newValue = WindowInsets.isImeVisible)

    if (isTabletop) {
        // Runs only in the pinned-button layout. Each time the keyboard becomes visible, the
        // forgot link is scrolled into view after a short delay.
        LaunchedEffect(keyboardVisible) {
            if (keyboardVisible) {
                scope.launch {
                    ScrollIntoViewDelay(bringIntoViewRequester)
                }
            }
        }
    }

    // Order matters: `consumeWindowInsets(padding)` stops the inset paddings that follow from
    // adding space that the caller's `padding` already covers.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(padding)
            .consumeWindowInsets(padding)
            .safeDrawingPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // `weight(1f)` gives the scrolling part all the height left over, which pushes the pinned
        // button to the bottom of the column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(
                    horizontal = windowHorizontalPadding(windowSizeClass),
                    vertical = AppTheme.dimens.verticalPadding,
                ),
        ) {
            Text(
                text = stringResource(id = R.string.v2_login_user, brandName),
                style = MaterialTheme.typography.bodyLarge,
            )

            LoginTextField(
                value = login,
                onValueChange = {
                    login = it
                    errorMessage = null
                },
                modifier = Modifier
                    .semantics(mergeDescendants = false) {
                        // Autofill hint marking the field as both a username and an email address.
                        contentType = ContentType.Username + ContentType.EmailAddress
                    }
                    .fillMaxWidth().padding(top = AppTheme.dimens.contentSpacing),
                label = {
                    Text(text = stringResource(id = R.string.v2_login_username_label2))
                },
                isError = !a11yErrorMessage.isNullOrBlank(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = { onContinueButtonClick() },
                ),
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Outlined.Person,
                        contentDescription = null,
                    )
                },
                trailingIcon = {
                    IconButton(
                        onClick = onHelpClicked,
                        content = {
                            Icon(
                                imageVector = Icons.Outlined.Info,
                                contentDescription = null,
                            )
                        },
                    )
                },
                supportingText = a11yErrorMessage?.takeUnless { it.isBlank() }
                    ?.let { { Text(it) } },
            )

            Link(
                text = stringResource(id = R.string.v2_send_sms_button),
                onClick = {
                    keyboardController?.hide()
                    onForgotLinkClick()
                },
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = AppTheme.dimens.contentSpacing)
                    .bringIntoViewRequester(bringIntoViewRequester),
            )

            Spacer(modifier = Modifier.height(height = 20.dp))

            // Only one of the two `continueButton` calls is composed, chosen by `isTabletop`.
            if (!isTabletop) {
                continueButton(
                    vinciState = lastLogin,
                    login = login,
                    lastLogin = lastLoginValue,
                    onClick = onContinueButtonClick,
                )
            }
        }

        if (isTabletop) {
            continueButton(
                modifier = Modifier
                    .padding(bottom = AppTheme.dimens.verticalPadding)
                    .padding(horizontal = windowHorizontalPadding(windowSizeClass)),
                vinciState = lastLogin,
                login = login,
                lastLogin = lastLoginValue,
                onClick = onContinueButtonClick,
            )
        }
    }
}

/**
 * The label uses the same condition as the submit's `onVinciError` branch: `vinciState` is set and
 * the field still holds the last submitted value. For example, "COMPTE_VINCI_NON_FINALISE_SFR"
 * with `login` == `lastLogin` gives the `v2_error_wifi_vinci` label. Any other state, or edited
 * text, gives the plain continue label.
 */
@Composable
private fun continueButton(
    vinciState: String?,
    login: String,
    lastLogin: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val buttonLabel = if (vinciState != null && login == lastLogin) {
        when (vinciState) {
            "COMPTE_VINCI_NON_FINALISE_RED" -> stringResource(id = R.string.v2_error_wifi_vinci, stringResource(id = R.string.vinci_brand_alt))
            "COMPTE_VINCI_NON_FINALISE_SFR" -> stringResource(id = R.string.v2_error_wifi_vinci, stringResource(id = R.string.vinci_brand_main))
            else -> stringResource(id = R.string.v2_continue_button)
        }
    } else {
        stringResource(id = R.string.v2_continue_button)
    }

    PrimaryButton(
        text = buttonLabel,
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(top = AppTheme.dimens.contentSpacing),
    )
}
