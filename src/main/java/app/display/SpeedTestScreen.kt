/*
 * Compose entry point for the speed test: it obtains the view model, draws one screen per state
 * from its shared state flow, and hosts two dialogs. One-shot events from commandFlow are
 * collected by SpeedTestEventCollector, which writes into the local popup flags so the dialogs
 * appear on the next recomposition. Buttons on the loaded screen call reset, observeResults,
 * openHelp or refresh on the view model.
 */
package app.display

import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import analytics.SimpleEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.resources.ResourceIds
import app.speedtest.ErrorScreen
import app.speedtest.speedTestOkScreen
import app.ui.components.DialogState
import app.ui.components.SelfcareLoadingForFragment
import app.ui.components.SelfcareSimpleDialog

@Composable
fun SpeedTestScreen(
    openUrlInBrowser: (String, SimpleEvent) -> Unit,
    onLinkClickListener: (viewId: String, data: String?) -> Unit,
    onNavigationEvent: (event: String, data: Bundle) -> Unit,
) {
    val context = LocalContext.current
    val viewModel = viewModel<SpeedTestViewModel>(
        factory = SpeedTestViewModel.factory,
    )
    // Collection pauses while the lifecycle is below started, so state.value can lag until the
    // screen is visible again.
    val state = viewModel.sharedState.collectAsStateWithLifecycle()

    var showStopTestPopup by remember { mutableStateOf(false) }
    var errorPopupState by remember {
        mutableStateOf<DialogState?>(null)
    }

    // The Unit key starts collection once when this composable enters composition and cancels it
    // when it leaves.
    LaunchedEffect(Unit) {
        viewModel.commandFlow.collect(
            SpeedTestEventCollector(
                openUrlInBrowser,
                onNavigationEvent,
                context,
                setDialogVisible = { showStopTestPopup = it },
                setErrorPopup = { errorPopupState = it },
            ),
        )
    }

    when (val uiState = state.value) {
        is SpeedTestState.ErrorState -> {
            // A missing message falls back to the generic problem title.
            val title = uiState.message?.composeString() ?: stringResource(ResourceIds.br_problem_occurred_title)
            ErrorScreen(
                title,
                if (uiState.canRetry) ({ viewModel.refresh() }) else {
                    null
                },
            )
        }

        SpeedTestState.LoadingState -> SelfcareLoadingForFragment()
        is SpeedTestState.LoadedState -> {
            // Resets a still running test when the screen leaves the composition
            DisposableEffect(Unit) {
                // The State holder is passed rather than its value, so dispose reads the latest
                // state instead of the one captured here.
                SpeedTestDisposable(viewModel, state)
            }

            speedTestOkScreen(
                uiState,
                onCancelButtonClick = {
                    viewModel.reset()
                },
                onStartButtonClick = {
                    viewModel.observeResults()
                },
                onLinkClick = onLinkClickListener,
            )

            // Dialogs
            AnimatedVisibility(visible = showStopTestPopup && !uiState.showShimmer) {
                // Confirming closes the popup and asks the view model to open help; cancelling
                // only closes it.
                SelfcareSimpleDialog(
                    message = stringResource(ResourceIds.speed_test_stop_test_warning),
                    confirmButtonText = stringResource(ResourceIds.speed_test_stop_test_popup_positive_button),
                    onConfirm = {
                        showStopTestPopup = false
                        viewModel.openHelp()
                    },
                    cancelButtonText = ResourceIds.speed_test_stop_test_popup_negative_button,
                    onCancel = {
                        showStopTestPopup = false
                    },
                    callCancelRequestOnClickOutside = true,
                )
            }
            AnimatedVisibility(visible = errorPopupState != null) {
                // The let is needed because a delegated var cannot be smart-cast after the null
                // check above.
                errorPopupState?.let {
                    SelfcareSimpleDialog(dialogState = it)
                }
            }
        }
    }
}
