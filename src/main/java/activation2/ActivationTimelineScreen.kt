package activation2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.activation4.ActivationAction
import app.activation4.DeepLink
import app.appointment.state.SelfcareComposeScreen
import app.activation4.ActivationUiModel
import app.catalog.ActivationParams
import app.util2.ComposeUtils

/**
 * Represents the main screen for displaying the activation timeline.
 *
 * This composable function sets up the ViewModel for activation, collects the UI state,
 * and manages side effects like data loading and activity events.
 *
 * @param onDetailsClick Lambda to be invoked when the details button is clicked (optional).
 * @param param Parameters required for initializing the [ActivationViewModel].
 * @param onProtectedAreaClick Lambda to be invoked when a protected area is clicked.
 * @param onActivationEvent Lambda to handle activation-related events emitted by the ViewModel.
 * @param modifier The modifier to be applied to the content wrapper.
 * @param deepLink Optional deep link information for activation.
 */
@Composable
fun ActivationTimelineScreen(
    onDetailsClick: (() -> Unit)? = null,
    param: ActivationParams,
    onProtectedAreaClick: (DeepLink) -> Unit,
    onActivationEvent: (ActivationAction) -> Unit,
    modifier: Modifier = Modifier,
    deepLink: DeepLink? = null,
) {
    // The factory is used only when no ActivationViewModel exists yet for this owner, so later
    // param or deepLink values do not recreate it.
    val viewModel = viewModel<ActivationViewModel>(
        factory = ActivationViewModel.createFactory(param, deepLink)
    )

    val uiState = viewModel.getUiState().collectAsState()

    ComposeUtils.ListenForActivityEvents(viewModel.events)

    SelfcareComposeScreen(
        screenData = uiState.value,
        warningHostState = viewModel.getSnackbarHostState(),
    ) {
        ActivationTimelineScreenContent(
            modifier = modifier,
            model = it as ActivationUiModel,
            onCongratsClicked = onDetailsClick.takeIf { !viewModel.hasCachedData },
            onProtectedAreaClicked = onProtectedAreaClick,
            onDetailsClicked = viewModel::dismiss
        )
    }

    // Keyed on Unit, so collection starts once when the screen enters composition and stops when
    // it leaves.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect {
            onActivationEvent(it)
        }
    }

    // Runs on every resume and again when param changes; loadData(true) is called only when cached
    // data exists.
    LifecycleResumeEffect(param) {
        if (viewModel.hasCachedData) {
            viewModel.loadData(true)
        }
        // The effect holds nothing that needs releasing on pause or dispose.
        onPauseOrDispose { }
    }
}
