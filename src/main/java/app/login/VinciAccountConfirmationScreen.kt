/*
 * Shows an account confirmation page (title, account name, explanatory text and a connect button)
 * and sends the button tap to a LoginViewModel built from the credentials given to the screen. The
 * public composable gets the view model, observes its UI state, and listens on a separate action
 * flow for navigation. It calls onSuccess when a close action arrives. The private content
 * composable holds no state and receives only the account name and a connect callback, so all
 * login logic stays in the view model.
 */
package app.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.state.SelfcareComposeScreen
import app.navigation.Navigation
import androidx.compose.material3.MaterialTheme
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.selfcareButtonPrimaryCard

@Composable
fun VinciAccountConfirmationScreen(
    token: String,
    tokenSecret: String?,
    login: String,
    loginType: String?,
    password: String,
    onSuccess: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // viewModel returns the instance already held by the current ViewModelStoreOwner when there is
    // one, so the factory arguments only take effect on first creation. Note that loginType is
    // passed as accountId and tokenSecret as secondaryToken.
    val loginViewModel: LoginViewModel = viewModel(
        factory = LoginViewModel.createFactory(
            login = login,
            accountId = loginType,
            password = password,
            token = token,
            secondaryToken = tokenSecret,
        ),
    )
    // Collection runs only while the lifecycle is at least STARTED, so state emitted while stopped
    // is picked up on return.
    val screenState by loginViewModel.getUiState().collectAsStateWithLifecycle()

    // Side effect: navigate on success.
    LaunchedEffect(Unit) {
        // Keyed on Unit, this collector starts once when the screen enters composition and runs
        // until it leaves, separately from the UI state above.
        loginViewModel.stateFlow.collect { action ->
            when (action) {
                // Only NavigateClose triggers onSuccess; every other action is ignored here.
                Navigation.NavigateClose -> onSuccess()
                else -> Unit
            }
        }
    }

    // The content assumes the model is a LoginState; any other type makes the cast throw
    // ClassCastException.
    SelfcareComposeScreen(
        screenState,
        loginViewModel.getSnackbarHostState(),
    ) { model ->
        AccountConfirmationScreenContent(
            accountName = (model as LoginState).accountName,
            onConnect = loginViewModel::onConnect,
            modifier = modifier,
        )
    }
}

@Composable
private fun AccountConfirmationScreenContent(
    accountName: String,
    onConnect: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(modifier = modifier) {
        // Scroll is applied before padding, so the padding scrolls with the content;
        // navigationBarsPadding keeps the button clear of the system navigation bar.
        Column(
            modifier =
                Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(
                        horizontal = Spacing.spacing15,
                        vertical = Spacing.spacing7,
                    ).navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
            horizontalAlignment = Alignment.Start,
        ) {
            // Page heading
            Text(
                text = stringResource(ResourceIds.accountConfirmationTitle),
                style = SelfcareTypography.h1(),
            )

            // Confirmation card
            Spacer(modifier = Modifier.height(Spacing.spacing7))
            // RectangleShape replaces the card's rounded default, and surface colors make it match
            // the enclosing Surface's default background. The Spacer above is itself a child of
            // the spacedBy column, so the heading-to-card gap is spacing14 + spacing7 + spacing14.
            Card(
                colors =
                    CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surface,
                        contentColor = MaterialTheme.colorScheme.onSurface,
                    ),
                shape = RectangleShape,
            ) {
                // fillMaxWidth stretches the text area across the card; spacing45 separates the
                // name block from the body text.
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = Spacing.spacing15,
                                vertical = Spacing.spacing21,
                            ),
                    verticalArrangement = Arrangement.spacedBy(Spacing.spacing45),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Account name block
                    Column(
                        verticalArrangement = Arrangement.spacedBy(Spacing.spacing7),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(ResourceIds.accountConfirmationNameLabel),
                            style = SelfcareTypography.t1(),
                        )
                        // Same style as the label; only the bold weight sets the name apart.
                        Text(
                            text = accountName,
                            style = SelfcareTypography.t1(),
                            fontWeight = FontWeight.Bold,
                        )
                    }

                    // Body copy
                    Text(
                        text = stringResource(ResourceIds.accountConfirmationMessage),
                        style = SelfcareTypography.t1(),
                    )
                }
            }

            // Connect button
            Spacer(modifier = Modifier.height(Spacing.spacing21))
            // The tap goes straight to the view model's onConnect; any result comes back through
            // the action flow collected above.
            selfcareButtonPrimaryCard(
                text = stringResource(ResourceIds.connectButtonLabel),
                onClick = onConnect,
            )
        }
    }
}
