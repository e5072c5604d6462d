/*
 * Shows a list of saved logins that the user can pick to sign in, backed by a
 * LoginSuggestionViewModel that holds the screen state and emits one-shot login outcomes.
 * SuggestionsScreen collects that state: while loading it shows a spinner, with no suggestions it
 * redirects to the manual login field, and otherwise it renders LoginSuggestionScreenContent.
 * Tapping a card asks the view model for a token, and the resulting Token, Password or Otp event
 * is forwarded to the matching callback. The content picks a one-column layout or a two-pane row
 * from the window size and posture, and reuses the same header, list and error-plus-button pieces
 * in both.
 */
package com.dalrera.android.services.authent.ui.login

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.adaptive.allVerticalHingeBounds
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.window.core.layout.WindowSizeClass.Companion.HEIGHT_DP_MEDIUM_LOWER_BOUND
import app.appointment.slot.UiText
import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import branding.BrandTheme
import common.TrackScreen
import components.LoadingIndicator
import design.button.DesignPrimaryButton
import kotlinx.collections.immutable.PersistentList
import login.LoginProvider
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import resources.AppIcons
import resources.AppStrings
import theme.AppTheme
import theme.windowHorizontalPadding
import poll.repository.EventTracker

@Composable
internal fun SuggestionsScreen(
    brandName: String,
    serviceName: String?,
    header: @Composable ColumnScope.() -> Unit,
    footer: @Composable ColumnScope.() -> Unit,
    requestId: Int,
    userLoginListener: UserLoginListener,
    onSuccess: (login: String, token: String) -> Unit,
    onNavigateToLoginFieldScreen: (Boolean) -> Unit,
    onBadPassword: (login: String, loginValidity: LoginValidity, errorMessage: String) -> Unit,
    onOTPGenerated: (login: LoginProvider, otpForLogin: OtpForLoginRoute) -> Unit,
    getEventRepository: () -> EventTracker,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {

    // The factory only runs when no LoginSuggestionViewModel exists yet for the current
    // ViewModelStoreOwner. A later change to userLoginListener or serviceName does not reach an
    // instance that already exists.
    val viewModel = viewModel<LoginSuggestionViewModel>(factory = LoginSuggestionViewModel.createFactory(userLoginListener = userLoginListener, search = serviceName))

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // changes made in the background appear only when the screen is visible again.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Read here during composition because requestToken runs later inside a click lambda, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    // Handle one-time events (like navigation or showing errors)
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it starts once and keeps the callback lambdas from the
        // first composition; callbacks passed in by a later recomposition are not the ones
        // invoked.
        viewModel.events.collect { event ->
            when (event) {
                is LoginAction.Token -> onSuccess(event.login, event.token)
                is LoginAction.Password -> onBadPassword(event.login, event.loginValidity, event.errorMessage)
                is LoginAction.Otp -> onOTPGenerated(event.login, event.toRoute())
            }
        }
    }

    // Bind to screen lifecycle
    DisposableEffect(Unit) {
        // Runs when SuggestionsScreen leaves composition, so a token request that is still in
        // flight is cancelled instead of delivering an event to a screen that is gone.
        onDispose { viewModel.cancelToken() }
    }


    // Only Loading and Loaded are handled; Loading fills the whole area with the spinner and draws
    // no header or footer.
    when (uiState) {
        is LoginState.Loading -> {
            LoadingIndicator(
                modifier = Modifier.fillMaxSize(),
            )
        }

        is LoginState.Loaded -> {
            // The explicit cast is needed because uiState is a delegated property, which Kotlin
            // cannot smart-cast after the is-check.
            val loadedUiState = uiState as LoginState.Loaded
            // An empty list draws nothing and redirects once, passing true; the LaunchedEffect
            // keeps the call out of every recomposition and fires again only if this branch is
            // entered anew.
            if (loadedUiState.suggestions.isEmpty()) {
                LaunchedEffect(Unit) {
                    onNavigateToLoginFieldScreen(true)
                }
            } else {
                // Screen tracking is recorded only when suggestions are actually shown, not for
                // the loading or empty-redirect cases.
                TrackScreen(getEventRepository, requestId)
                LoginSuggestionScreenContent(
                    uiState = loadedUiState,
                    brandName = brandName,
                    header = header,
                    footer = footer,
                    onNavigateToLoginFieldScreen = onNavigateToLoginFieldScreen,
                    onSuggestionClick = { suggestion ->
                        // Request a login token for the selected suggestion
                        viewModel.requestToken(suggestion, context)

                    },
                    contentPadding = contentPadding,
                    modifier = modifier
                )

                // The popup is drawn on top of the content whenever the state carries one; both
                // ways of dismissing it go to clearErrors, which is expected to null the field and
                // remove the dialog.
                loadedUiState.errorMessagePopup?.let { error ->
                    AccountDeletedDialog(
                        uiText = error,
                        onDismiss = viewModel::clearErrors
                    )
                }
            }

        }
    }
}



@Composable
private fun LoginSuggestionScreenContent(
    uiState: LoginState.Loaded,
    brandName: String,
    header: @Composable (ColumnScope.() -> Unit),
    footer: @Composable (ColumnScope.() -> Unit),
    onNavigateToLoginFieldScreen: (Boolean) -> Unit,
    onSuggestionClick: (LoginProvider) -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
) {
    // currentWindowAdaptiveInfo is read twice, once for the size class and once for the posture.
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    val windowPosture = currentWindowAdaptiveInfo().windowPosture

    // Check if we're in landscape mode (compact height) or portrait mode
    val isLandscape = !windowSizeClass.isHeightAtLeastBreakpoint(HEIGHT_DP_MEDIUM_LOWER_BOUND) || windowPosture.allVerticalHingeBounds.isNotEmpty()
    // For example, a short landscape phone fails the medium-height check, and a device with a
    // vertical hinge has non-empty hinge bounds; either case takes the Row branch, and only a tall
    // window without such a hinge gets the single Column.
    if (!isLandscape) {
        // contentPadding is applied and then consumed, so safeDrawingPadding adds only the insets
        // that contentPadding does not already cover.
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(contentPadding)
                .consumeWindowInsets(contentPadding)
                .safeDrawingPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {
            header()
            // weight(1f) gives this inner column all the height left between header and footer, so
            // the footer stays at the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = windowHorizontalPadding(windowSizeClass)),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.xl),
                horizontalAlignment = Alignment.Start
            )
            {
                LoginSuggestionsHeader(brandName)
                // LoginSuggestionsList is a ColumnScope extension because it weights itself inside
                // this column; the list grows to fill the space and pushes the button down.
                LoginSuggestionsList(
                    suggestions = uiState.suggestions,
                    onSuggestionClick = onSuggestionClick,
                    connecting = uiState.connecting
                )

                // The button passes false, while the automatic redirect for an empty list passes
                // true, so the receiver can tell a user choice from a redirect.
                LoginSuggestionErrorAndButton(
                    errorMessageAboveButton = uiState.errorMessageAboveButton,
                    onDismiss = { onNavigateToLoginFieldScreen(false) }
                )
            }

            // Footer at bottom
            footer()
        }
    } else {
        // The horizontal window padding is used both as outer padding and as the gap between the
        // two equal-width panes.
        Row(
            modifier = modifier
                .fillMaxSize()
                .padding(contentPadding)
                .consumeWindowInsets(contentPadding)
                .safeDrawingPadding()
                .padding(horizontal = windowHorizontalPadding(windowSizeClass)),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(windowHorizontalPadding(windowSizeClass))
        ) {
            // The left pane holds header, brand text and footer; the list and button move to the
            // right pane.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                header()
                // Giving the brand header weight(1f) takes the spare height of the left pane and
                // pushes the footer to its bottom.
                LoginSuggestionsHeader(
                    brandName = brandName,
                    modifier = Modifier.weight(1f)
                )

                footer()
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = AppTheme.dimens.large),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.xl),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LoginSuggestionsList(
                    suggestions = uiState.suggestions,
                    onSuggestionClick = onSuggestionClick,
                    connecting = uiState.connecting
                )

                LoginSuggestionErrorAndButton(
                    errorMessageAboveButton = uiState.errorMessageAboveButton,
                    onDismiss = { onNavigateToLoginFieldScreen(false) }
                )
            }
        }
    }
}

@Composable
private fun LoginSuggestionsHeader(brandName: String, modifier: Modifier = Modifier) {
    // Resolved outside the semantics block because stringResource is composable and the semantics
    // lambda is not.
    val brandDescription = stringResource(
        AppStrings.loginSuggestionsContentDescription,
        brandName
    )
    // clearAndSetSemantics drops the semantics of the two Text children, so a screen reader
    // announces this header as one node with brandDescription.
    Column(
        modifier = modifier.clearAndSetSemantics {
            contentDescription = brandDescription
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(AppStrings.loginSuggestionsTitle),
            style = MaterialTheme.typography.headlineMedium
        )

        // An empty brandName falls back to the generic subtitle instead of formatting an empty
        // name into the branded one.
        Text(
            text = if (brandName.isNotEmpty()) stringResource(
                AppStrings.loginSuggestionsSubtitleWithBrand,
                brandName
            ) else stringResource(AppStrings.loginSuggestionsSubtitle),
            modifier = Modifier.padding(top = AppTheme.dimens.xl),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

@Composable
fun ColumnScope.LoginSuggestionsList(
    suggestions: PersistentList<LoginProvider>,
    onSuggestionClick: (LoginProvider) -> Unit,
    connecting: Boolean
) {
    // The Box takes the weighted share of the parent column so the spinner can be overlaid centred
    // on the list.
    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth(),
    ) {
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.xl),
            modifier = Modifier
                .fillMaxSize()
                .semantics {
                    // Reports the list as one column with one row per suggestion, so accessibility
                    // services can announce its size even for rows not yet composed.
                    collectionInfo = CollectionInfo(rowCount = suggestions.size, columnCount = 1)
                }) {
            // Keys come from getLogin, so logins must be unique within the list; LazyColumn does
            // not accept the same key twice.
            items(
                items = suggestions,
                key = { it.getLogin() }, // Ensure state is preserved properly
            ) { suggestion ->
                SuggestionCard(
                    label = suggestion.getDisplayedLogin(),
                    onClick = { onSuggestionClick(suggestion) }
                )
            }
        }

        // While connecting, the spinner is drawn over the list, and the list stays visible beneath
        // it.
        if (connecting) {
            val connectingDescription = stringResource(AppStrings.loginSuggestionsConnecting)
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .semantics {
                        contentDescription = connectingDescription
                    }
            )
        }
    }

}


@Composable
private fun SuggestionCard(
    label: String,
    onClick: () -> Unit
) {
    // The card shape comes from the app theme and the container colour from the brand theme when
    // one is set.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = AppTheme.shapes.medium,
        // Use the brand card color when one is defined
        colors = BrandTheme.colors.cardContainer.takeIf { it != Color.Unspecified }?.let {
            CardDefaults.cardColors(containerColor = BrandTheme.colors.cardContainer)
        } ?: CardDefaults.cardColors()
    ) {
        // clickable comes before padding, so the ripple and touch area cover the whole padded row;
        // onClickLabel names the action for accessibility services.
        Row(
            modifier = Modifier
                .clickable(
                    onClickLabel = stringResource(AppStrings.loginSuggestionSelect),
                    onClick = { onClick() }
                )
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both icons are decorative and have null descriptions, leaving the login text as the
            // only content announced for the row.
            Icon(
                painter = painterResource(AppTheme.icons.account),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = AppTheme.colors.iconPrimary
            )
            // The label takes the width left between the two icons, is centred, and is cut with an
            // ellipsis after two lines.
            Text(
                text = label,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 10.dp),
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Icon(
                painter = painterResource(AppIcons.chevronRight),
                contentDescription = null,
                tint = AppTheme.colors.iconSecondary
            )
        }
    }
}

@Composable
fun AccountDeletedDialog(
    uiText: UiText,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Tapping outside, pressing back and the confirm button all end in onDismiss; the dialog has
    // no separate dismiss button.
    AlertDialog(
        modifier = modifier,
        onDismissRequest = { onDismiss() },
        confirmButton = {
            TextButton(onClick = { onDismiss() }, colors = ButtonDefaults.textButtonColors(contentColor = AppTheme.colors.textButton)) {
                Text(stringResource(AppStrings.accountDeletedConfirm))
            }
        },
        title = {
            Text(stringResource(AppStrings.accountDeletedTitle))
        },
        text = {
            Text(
                text = uiText.composeString(),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,

                )
        }

    )
}

/**
 * Composable function that displays an error message and a primary action button.
 *
 * @param errorMessageAboveButton Optional error message to display above the button.
 * @param onDismiss Callback invoked when the button is clicked.
 */
@Composable
private fun LoginSuggestionErrorAndButton(
    errorMessageAboveButton: UiText?,
    onDismiss: () -> Unit
) {

    // Nothing is drawn when the message is null; the polite live region makes a screen reader
    // announce a new message without interrupting current speech.
    errorMessageAboveButton?.let { error ->
        Text(
            text = error.composeString(),
            modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
            color = AppTheme.colors.error,
            style = AppTheme.typography.emphasis
        )
    }
    // The button is always shown, with or without an error message, and fills the available width.
    DesignPrimaryButton(
        text = stringResource(AppStrings.loginSuggestionsOtherAccount),
        onClick = { onDismiss() },
        modifier = Modifier.fillMaxWidth()
    )
}

private val logger: Logger = LoggerFactory.getLogger("")

/** The OTP step's route for this request: the available media travel as one JSON string. */
private fun LoginAction.Otp.toRoute() = otpForLoginRoute(login.getLogin(), null, challenge, requestedMedia, availableMedia)
