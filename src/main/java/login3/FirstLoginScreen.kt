/*
 * Renders the first login step: a title, a login field, an optional error line, a confirm button
 * and a help link, all bound to a LoginViewModel seeded with the incoming login. Screen state is
 * read from the view model's uiStateFlow, while one-shot LoginEvent values are collected
 * separately by LoginEventCollector, which forwards them to onSuccess or onLinkClicked. Typing
 * writes straight into the state's login holder and disables the confirm button until the view
 * model enables it again.
 */
package login3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import flavor.FeatureFlags
import app.resources.ResourceIds
import sdk.BaseWebService
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.ui.components.SelfcareHyperLink
import app.ui.components.selfcareButtonPrimaryCard
import app.ui.components.SelfcareOutlinedTextField

/**
 * A null login is allowed and is treated as an empty starting value.
 */
@Composable
fun FirstLoginScreen(
    login: String?,
    onSuccess: ActionCallback,
    onLinkClicked: OnClickEvent,
    modifier: Modifier = Modifier,
) {

    // The factory runs only when no LoginViewModel exists yet for the current owner, so a later
    // change to login does not re-seed an existing instance.
    val loginViewModel = viewModel<LoginViewModel>(factory = viewModelFactory {
        initializer {
           // orEmpty turns a null login into "", so the view model always receives a non-null
           // string.
           LoginViewModel(BaseWebService.instance.authenticationService, login.orEmpty())
        }
    })

    // Keyed on Unit, this collection starts once on entering composition and is cancelled on
    // leaving it, so the collector keeps the first onSuccess and onLinkClicked it was given.
    LaunchedEffect(Unit) {
        loginViewModel.loginEvents.collect(LoginEventCollector(onSuccess, onLinkClicked))
    }

    // Collection pauses while the lifecycle is below STARTED, and each new state triggers
    // recomposition.
    val uiState by loginViewModel.uiStateFlow.collectAsStateWithLifecycle()

    Surface(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(Spacing.spacing21),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7)
                .windowInsetsPadding(
                    WindowInsets.safeDrawing.only(
                        WindowInsetsSides.Horizontal
                    )
                )
        ) {

            Text(
                text = stringResource(id = ResourceIds.Sm),
                style = SelfcareTypography.t1
            )

            // Each edit mutates uiState.login directly and then disables the confirm button, so a
            // submit cannot use a value the view model has not yet handled.
            SelfcareOutlinedTextField(
                value = uiState.login.value,
                onValueChange = { newValue ->
                    uiState.login.value = newValue
                    loginViewModel.disableConfirmButton()
                },
                label = stringResource(id = ResourceIds.Tm),
                leadingIcon = { Icon(Icons.Default.Person, contentDescription = null) },
                modifier = Modifier.fillMaxWidth()
            )

            // The error line exists only while errorMessage is non-null, and it is resolved to
            // text inside composition.
            uiState.errorMessage?.let { errorMessage ->
                Text(
                    text = errorMessage.composeString(),
                    style = SelfcareTypography.error
                )
            }

            // uiState.login.value is read when the click happens, so the latest typed text is
            // submitted.
            selfcareButtonPrimaryCard(
                text = stringResource(id = ResourceIds.R3),
                onClick = { loginViewModel.submitLogin(uiState.login.value) },
                enabled = uiState.isConfirmButtonEnabled
            )

            SelfcareHyperLink(
                modifier = Modifier.align(Alignment.End),
                text = stringResource(id = ResourceIds.jk),
                onClick = {
                    onLinkClicked(
                        when {
                            // The brand flag picks one of two fixed help links, and the null
                            // second argument means no navigation arguments are passed.
                            FeatureFlags.isPrimaryBrand() -> "https://links.example/MCappidentifiantoublie"
                            else -> "https://links.example/RedappIdentifiantoublie"
                        }, null
                    )
                }
            )

        }
    }
}
