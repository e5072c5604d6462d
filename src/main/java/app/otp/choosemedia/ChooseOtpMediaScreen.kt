/*
 * Renders the OTP media chooser from the view model's state and passes chosen-media events on to
 * the caller. The view model gets extras built from otpParameter, and they are remembered so they
 * are created only once. Its state picks loading, error or success content. Both effects are keyed
 * on Unit, so each starts once when the screen enters composition: one requests the OTP data and
 * the other collects events.
 */
package app.otp.choosemedia

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import otp.OtpParameter
import state.UiState
import theme.AppTheme
import ui.buttons.ErrorScreen
import ui.buttons.LoadingScreen

/**
 * OTPMedia chooser screen.
 * Shows a loading, error or media selection content depending on the view model state.
 * All event handling is delegated internally.
 *
 * @param contentPadding padding applied to the content.
 */
@Composable
fun ChooseOtpMediaScreen(
    otpParameter: OtpParameter,
    onOTPMediaChosen: (OTPMedia) -> Unit,
    getEventRepository: () -> Unit,
    content: (@Composable () -> Unit)?,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    // Get reference to ViewModel.
    val viewModel: ChooseOtpMediaViewModel = viewModel(
        factory = ChooseOtpMediaViewModel.factory,
        extras = remember { ChooseOtpMediaViewModel.createExtras(otpParameter) },
    )

    // Collect UI state.
    val uiState by viewModel.uiState.collectAsState()
    // Read here during composition because the submit callback below runs outside composition,
    // where composition locals cannot be read.
    val resources = LocalResources.current

    // Load OTP medias.
    LaunchedEffect(Unit) { viewModel.requestOtp(otpParameter) }

    when (uiState.uiState) {
        is UiState.Loading -> LoadingScreen(modifier.fillMaxSize())

        is UiState.Error -> {
            // Null when the theme defines no error title, and that null is passed on to
            // ErrorScreen as is.
            val title = AppTheme.texts.errorTitle?.let { stringResource(it) }
            // The explicit cast is needed because uiState is a delegated property, which Kotlin
            // cannot smart-cast after the is check.
            val text = (uiState.uiState as UiState.Error).message.asString()
            ErrorScreen(title, text, getEventRepository, modifier, contentPadding)
        }

        is UiState.Success -> {
            ChooseOtpMediaContent(
                mediaSelected = uiState.mediaSelected,
                otpMedias = uiState.otpMedias,
                modifier = modifier,
                contentPadding = contentPadding,
                onResourceChange = {
                    viewModel.submit(resources)
                },
                onOtpMediaSelected = viewModel::onMediaSelected,
                buttons = content,
            )
        }
    }

    // Forward chosen media events.
    LaunchedEffect(Unit) {
        // Suspends while the effect is active, so each event goes through the collector until the
        // screen leaves composition and the effect is cancelled.
        viewModel.eventFlow.collect(OtpMediaCollector(onOTPMediaChosen))
    }
}
