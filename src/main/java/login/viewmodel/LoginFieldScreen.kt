/*
 * Builds the Compose screen where the user types a login identifier before going on in the sign-in
 * flow. LoginFieldScreen gets a LoginViewModel built from the incoming identifier and type, reads
 * its state with lifecycle awareness, and sends text edits and continue presses to it. A collector
 * started once turns the view model's outcome events into navigation callbacks.
 * LoginFieldScreenContent picks a one-column or two-column layout from window height and hinge
 * posture, and both layouts reuse the same header, field-and-link and button-and-spinner pieces.
 * Both the keyboard action and the button clear focus only for a non-blank identifier, and both
 * always call continue.
 */
package login.viewmodel

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.window.core.layout.WindowSizeClass
import poll.repository.EventTracker
import app.core.CoreDataServiceInjector
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.AppTheme
import theme.windowHorizontalPadding
import common.LoginErrorHandler
import common.TrackScreen
import app.ui.components.SelfcareHyperLink
import design.button.DesignPrimaryButton
import resources.AppStrings
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import app.login.ui.LoginInputField

@Composable
fun LoginFieldScreen(
    loginId: String?,
    loginType: String?,
    title: String,
    subtitle: String?,
    header: @Composable ColumnScope.() -> Unit,
    footer: @Composable ColumnScope.() -> Unit,
    @StringRes titleRes: Int,
    goToPasswordField: (loginId: String, loginType: LoginValidity) -> Unit,
    goToFirstConnexionScreen: (loginType: String, loginId: String) -> Unit,
    onLoginHelpClicked: () -> Unit,
    onLoginLostClicked: () -> Unit,
    modifier: Modifier = Modifier,
    onBack: () -> EventTracker = { CoreDataServiceInjector.requireInstance().databaseStore },
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    // viewModel returns the instance already held by the current ViewModelStoreOwner when there is
    // one, so the factory's loginId and loginType only count on first creation. Recomposing with
    // other values does not rebuild the view model.
    val vm: LoginViewModel = viewModel(factory = LoginViewModel.createFactory(loginId, loginType))
    // By default, collection pauses while the lifecycle is below STARTED. The delegate reads the
    // latest emitted LoginState on each recomposition.
    val uiState by vm.uiState.collectAsStateWithLifecycle()

    // Top bar
    TrackScreen(
        getEventRepository = onBack,
        screenName = titleRes
    )
    // Erreurs
    LoginErrorHandler(uiState.error, onBack)

    // Collecte des events de navigation
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) starts once per entry into composition and is never restarted. The
        // navigation lambdas used here are the ones captured on that first composition, even if
        // the caller passes new ones later.
        vm.events.collect { outcome ->
            when (outcome) {
                is LoginOutcome.Validated -> goToPasswordField(outcome.loginId, outcome.loginValidity)
                is LoginOutcome.Rejected -> goToFirstConnexionScreen(outcome.loginId, "")
            }
        }
    }

    // onContinue is bound to vm::login, which receives the text to submit. The two click callbacks
    // pass straight through to the links and icons below.
    LoginFieldScreenContent(
        state = uiState,
        title = title,
        subtitle = subtitle,
        header = header,
        footer = footer,
        onTextChanged = vm::onInputChanged,
        onContinue = vm::login,
        onLoginHelpClicked = onLoginHelpClicked,
        onLoginLostClicked = onLoginLostClicked,
        contentPadding = contentPadding,
        modifier = modifier
    )
}

@Composable
private fun LoginFieldScreenContent(
    state: LoginState,
    title: String,
    subtitle: String?,
    header: @Composable ColumnScope.() -> Unit,
    footer: @Composable ColumnScope.() -> Unit,
    onTextChanged: (String) -> Unit,
    onContinue: (String) -> Unit,
    onLoginHelpClicked: () -> Unit,
    onLoginLostClicked: () -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier
) {
    // currentWindowAdaptiveInfo is read twice, once for the size class and once for the posture.
    // windowPadding comes from the size class and is reused as the side padding and as the gap
    // between columns.
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    val windowPosture = currentWindowAdaptiveInfo().windowPosture
    val windowPadding = windowHorizontalPadding(windowSizeClass)

    // Si on a assez de place verticalement et qu'on ne rencontre pas de charniere, on affiche le mode 1 colonne
    if (windowSizeClass.isHeightAtLeastBreakpoint(WindowSizeClass.HEIGHT_DP_MEDIUM_LOWER_BOUND) && windowPosture.allVerticalHingeBounds.isEmpty()) {
        // This single-column branch needs both conditions: height at least the medium breakpoint,
        // and no vertical hinge. A tall phone in portrait lands here. A short landscape window, or
        // a foldable with a vertical hinge, goes to the two-column branch.
        // consumeWindowInsets(contentPadding) comes after padding(contentPadding), so
        // safeDrawingPadding only adds the part of the system insets that contentPadding does not
        // already cover.
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(contentPadding)
                .consumeWindowInsets(contentPadding)
                .safeDrawingPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives this scrolling column whatever height is left after the button and
            // footer. Only the upper part scrolls, and the button and footer stay at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                header()

                Column(
                    modifier = Modifier
                        .padding(horizontal = windowPadding),
                    verticalArrangement = Arrangement.spacedBy(space = AppTheme.spacing.medium),
                    horizontalAlignment = Alignment.Start
                )
                {
                    LoginFieldHeader(
                        title, subtitle
                    )

                    // The keyboard action needs no argument, so the lambda passes the login held
                    // by this composition's state.
                    LoginFieldAndLink(
                        state,
                        onTextChanged,
                        onHelpClicked = onLoginHelpClicked,
                        onLostClicked = onLoginLostClicked,
                        onContinue = { onContinue(state.login) },
                        modifier = Modifier.padding(
                            top = AppTheme.spacing.large,
                        )
                    )

                }
                // Fixed space at the end of the scrolled content, so the last link does not touch
                // the button area.
                Spacer(modifier = Modifier.height(20.dp))
            }

            // Placed outside the scrolling column, so the button is measured after the weighted
            // column and never scrolls away.
            LoginFieldButtonAndSpinner(
                state,
                onContinue = onContinue,
                modifier = Modifier.padding(
                    horizontal = windowPadding
                )
            )

            footer()
        }
    }
    else {
            // Here the whole column scrolls. Because verticalScroll comes before the padding
            // modifiers, the insets and side padding scroll with the content.
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(contentPadding)
                    .consumeWindowInsets(contentPadding)
                    .safeDrawingPadding()
                    .padding(horizontal = windowPadding),
                verticalArrangement = Arrangement.Top,
            ) {
                // Each of the two columns has weight(1f), so they split the row width equally
                // after the windowPadding gap. The title sits on the left and the field on the
                // right.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(windowPadding),
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        header()
                        LoginFieldHeader(
                            title, subtitle
                        )
                    }
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .padding(vertical = AppTheme.spacing.large),
                        verticalArrangement = Arrangement.spacedBy(space = AppTheme.spacing.medium),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        LoginFieldAndLink(
                            state,
                            onTextChanged,
                            onHelpClicked = onLoginHelpClicked,
                            onLostClicked = onLoginLostClicked,
                            onContinue = { onContinue(state.login) }
                        )
                    }
                }

                Spacer(modifier = Modifier.weight(1f))

                // Footer on the left, button on the right, matching the column split above.
                // Alignment.Bottom lines up their lower edges when the heights differ.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(windowPadding),
                    verticalAlignment = Alignment.Bottom
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        footer()
                    }
                    Column(modifier = Modifier.weight(1f)) {
                        LoginFieldButtonAndSpinner(
                            state,
                            onContinue = onContinue,
                            modifier = Modifier.padding(bottom = AppTheme.spacing.medium)
                        )
                    }
                }
            }
        }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun LoginFieldAndLink(
    state: LoginState,
    onTextChanged: (String) -> Unit,
    onHelpClicked: () -> Unit,
    onLostClicked: () -> Unit,
    onContinue: () -> Unit,
    modifier: Modifier = Modifier
) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The requester is attached to the lost-login link below, so scrolling it into view also shows
    // the field above it.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    // state Holder garantissant la reactivite
    val imeVisible by rememberUpdatedState(WindowInsets.isImeVisible)

    // The effect restarts each time keyboard visibility flips and does nothing when the keyboard
    // hides. The scroll runs in the composable's remembered scope, not the effect's own scope.
    // Restarting the effect therefore does not cancel a scroll already waiting out its delay.
    LaunchedEffect(imeVisible) {
        if (imeVisible) {
            scope.launch {
                // Fait défiler la vue jusqu'au lien après un court délai
                delay(100)
                bringIntoViewRequester.bringIntoView()
            }
        }
    }


    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null state.error passes a null errorMessage. The trailing icon force-clears focus and
        // hides the keyboard before the help callback runs.
        LoginInputField(
            login = state.login,
            errorMessage = state.error?.composeString(),
            onValueChanged = onTextChanged,
            onTrailingIconClicked = {
                focusManager.clearFocus(force = true)
                keyboardController?.hide()
                onHelpClicked()
            },
            modifier = Modifier.fillMaxWidth(),
            actions = KeyboardActions(
                onNext = {
                    if (state.login.isNotBlank()) {
                        // Focus is kept on a blank identifier, so the keyboard stays up.
                        // onContinue below runs in both cases, and the view model sees blank input
                        // too.
                        focusManager.clearFocus(force = true)
                    }
                    onContinue() // envoi au VM
                }
            ),
            imeAction = ImeAction.Next
        )
        // Aligned to the end of the column under the field. It is the target for the
        // bring-into-view request launched when the keyboard appears.
        SelfcareHyperLink(
            text = stringResource(AppStrings.loginLost),
            onClick = {
                focusManager.clearFocus(force = true)
                keyboardController?.hide()
                onLostClicked()
            },
            modifier = Modifier
                .align(Alignment.End)
                .padding(top = AppTheme.spacing.small)
                .bringIntoViewRequester(bringIntoViewRequester)
        )
    }
}

@Composable
private fun LoginFieldButtonAndSpinner(state: LoginState, onContinue: (String) -> Unit, modifier: Modifier = Modifier) {
    val focusManager = LocalFocusManager.current

    Box(
        modifier = modifier.padding(top = AppTheme.spacing.medium),
        contentAlignment = Alignment.TopStart
    ) {
        // Presses are ignored while state.loading is true. Otherwise the login from the state
        // captured in this composition is sent.
        DesignPrimaryButton(
            text = stringResource(AppStrings.continueButton),
            onClick = {
                if (state.loading) return@DesignPrimaryButton
                val currentText = state.login
                if (currentText.isNotBlank()) {
                    // As with the keyboard action, only focus handling depends on blankness; blank
                    // text still reaches onContinue.
                    focusManager.clearFocus(force = true)
                }
                onContinue(currentText) // envoi au VM
            },
            modifier = Modifier.fillMaxWidth()
        )
        // The indicator is the Box's later child, so it draws over the centre of the button while
        // loading. The button stays visible under it.
        if (state.loading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }
    }
}

@Composable
private fun LoginFieldHeader(title: String, subtitle: String?, modifier: Modifier = Modifier) {
    // The Context is read during composition because the semantics block is not composable and
    // cannot call stringResource.
    val context = LocalContext.current

    // clearAndSetSemantics drops the semantics of the title and subtitle Text children.
    // Accessibility services get only the description built by setHeaderDescription, which does
    // not include the title text.
    Column(
        modifier = modifier.clearAndSetSemantics {
            setHeaderDescription(context, subtitle, this)
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.headlineMedium
        )
        if (subtitle != null) {
            Text(
                text = subtitle,
                modifier = Modifier.padding(top = AppTheme.spacing.medium),
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

/**
 * The description is the resource prefix, one space, then the subtitle. For subtitle "Step 1" it
 * gives "<prefix> Step 1". A null or empty subtitle gives the prefix followed by a single trailing
 * space.
 */
private fun setHeaderDescription(context: Context, subtitle: String?, receiver: SemanticsPropertyReceiver) {
    val announcement = context.getString(AppStrings.headerAccessibilityPrefix)
    val safeSubtitle = if (subtitle.isNullOrEmpty()) "" else subtitle
    receiver.contentDescription = "$announcement $safeSubtitle" // remplace les descriptions actuelles
}
