/*
 * Draws a full-screen wrapper for selfcare screens that shows an error view, a loading view, or
 * the caller's content with an optional progress dialog, chosen from ComposeScreenData. The
 * view-model overload collects the view model's UI state and passes it to the data overload. The
 * snackbar host is drawn in every case, after the chosen branch.
 */
package app.appointment.state

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.navigation2.BaseViewModel
import app.resources.ResourceIds
import app.ui.components.SelfcareEmptyStateOrErrorForFragment
import app.ui.components.ErrorViewData
import app.ui.components.SelfcareLoadingForFragment
import app.ui.components.SelfcareProgressDialog
import app.ui.components.SelfcareSnackbar

@Composable
fun SelfcareComposeScreen(viewModel : BaseViewModel<*>, content : @Composable () -> Unit) {
	val state = viewModel.getUiState().collectAsState()
	// The screen content receives a copy of the state whose data is replaced by Unit
	SelfcareComposeScreen(
			screenData = ComposeScreenData(
					state.unwrapScreenData().errorData,
					state.unwrapScreenData().isLoading,
					state.unwrapScreenData().showProgressDialog,
					Unit
			),
			warningHostState = viewModel.getSnackbarHostState()
	) { content() }
}

@Composable
fun SelfcareComposeScreen(screenData : ComposeScreenData, warningHostState: SnackbarHostState, content : @Composable (Any?) -> Unit)
		= Box(
				modifier = Modifier.fillMaxSize(),
				contentAlignment = Alignment.TopCenter
		)
{
	// Error comes before loading, so data with errorData set and isLoading true shows only the
	// error view.
	when {
		screenData.errorData != null -> ErrorView(errorViewData = screenData.errorData)
		screenData.isLoading -> LoadingView()
		else -> {
			// The progress dialog is drawn alongside the content, not instead of it.
			if(screenData.showProgressDialog) SelfcareProgressDialog(stringResource(ResourceIds.progressDialogMessage))
			content(screenData.data)
		}
	}
	WarningView(warningHostState)
}

@Composable
fun WarningView(hostState: SnackbarHostState)
		= SelfcareSnackbar(hostState)

/**
 * Reading value during composition subscribes the caller, so each new state recomposes the screen.
 */
private fun State<ComposeScreenData>.unwrapScreenData() : ComposeScreenData = value

@Composable
fun LoadingView() = SelfcareLoadingForFragment()

@Composable
fun ErrorView(errorViewData: ErrorViewData) = SelfcareEmptyStateOrErrorForFragment(errorViewData = errorViewData)
