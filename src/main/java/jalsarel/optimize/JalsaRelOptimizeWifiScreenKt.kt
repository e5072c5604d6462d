/*
 * Draws a screen for picking a channel width for one Wi-Fi band and confirming it through a
 * dialog. The stateful entry point gets a view model scoped to the given store owner, collects its
 * UI state and hands its events to the activity listener. It looks up this band's entry in the
 * screen data and passes the selected value, the options and the button flag to the stateless
 * content composable. That composable's callbacks route selection and confirmation back to the
 * view model, keyed by the band. Dialog visibility and dropdown expansion live only in local
 * remembered state.
 */
package jalsarel.optimize

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.state.SelfcareComposeScreen
import app.resources.R
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareEmptyCard
import app.ui.components.SelfcareTextButton
import app.ui.components.SelfcareOutlinedSpinnerDropdown
import app.ui.components.selfcareButtonPrimaryCard
import app.util2.ListenForActivityEvents
import app.util.findActivity
import app.wifi5.WifiBand
import jalsarel.optimize.JalsaRelOptimizeWifiScreenData.BandWidth
import kotlinx.collections.immutable.ImmutableList

@Composable
public fun JalsaRelOptimizeWifiContentScreen(
	wifiBand: WifiBand,
	selectedBandWidth: BandWidth?,
	availableBandWidths: ImmutableList<BandWidth>,
	enableValidateButton: Boolean,
	onSelectBandWidth: (BandWidth) -> Unit,
	validateSelectedBandWidth: () -> Unit
) {
	// Held with remember, not rememberSaveable, so an open dialog closes if the composition is
	// recreated.
	var showDialog by remember { mutableStateOf(false) }
	Column(
		modifier = Modifier
			.fillMaxSize()
			.verticalScroll(rememberScrollState())
			.navigationBarsPadding()
	) {
		// Card
		SelfcareEmptyCard {
			var expanded by remember { mutableStateOf(false) }

			// The dropdown opens only when there is at least one option, so with an empty list a
			// tap leaves it closed. When nothing is selected, the field shows an empty string.
			SelfcareOutlinedSpinnerDropdown(
				modifier = Modifier.padding(top = Spacing.spacing14),
				title = stringResource(id = wifiBand.title),
				value = selectedBandWidth?.displayName?.composeString()
					?: "",
				expanded = expanded,
				onExpandRequest = { newValue ->
					expanded = newValue && availableBandWidths.isNotEmpty()
				}
			) {
				// Gets a setter for the local expanded flag so that picking an item can close the
				// menu.
				BandSpinnerContent(
					availableBandWidths = availableBandWidths,
					onSelectBandWidth = onSelectBandWidth,
					selectedBandWidth = selectedBandWidth,
					handleSelectedChange = { expanded = it })
			}

			// Pressing this only raises the dialog; the view model is called only after the user
			// confirms, and the button stays inert while the flag is false.
			selfcareButtonPrimaryCard(
				text = stringResource(ResourceIds.optimizeValidateButton),
				onClick = {
					showDialog = true
				},
				enabled = enableValidateButton,
				contentPadding = PaddingValues(
					horizontal = Spacing.spacingMedium,
					vertical = Spacing.spacing21
				)
			)
		}

		Text(
			text = stringResource(id = wifiBand.description),
			modifier = Modifier.padding(horizontal = Spacing.spacing15),
			style = SelfcareTypography.t4Grey
		)
	}

	// Confirming clears the flag before calling validate, so the dialog is gone even if validation
	// recomposes the screen. Cancel and outside dismissal only close it.
	if (showDialog) {
		AlertDialog(
			onDismissRequest = { showDialog = false },
			confirmButton = {
				SelfcareTextButton(text = stringResource(id = ResourceIds.optimizeDialogConfirm), onClick = {
					showDialog = false
					validateSelectedBandWidth()
				})
			},
			dismissButton = {
				SelfcareTextButton(text = stringResource(id = ResourceIds.optimizeDialogCancel), onClick = {
					showDialog = false
				})
			},
			text = { Text(text = stringResource(id = R.string.optimizeDialogText)) }
		)
	}
}

@Composable
public fun JalsaRelOptimizeWifiScreen(
	storeOwner: ViewModelStoreOwner,
	band: WifiBand
) {
	val context = LocalContext.current
	// The extras carry the application taken from the hosting activity, so the context must lead
	// to an activity whose application is a SelfcareApplication.
	val viewModel: JalsaRelOptimizeWifiViewModel = viewModel(
		viewModelStoreOwner = storeOwner,
		factory = JalsaRelOptimizeWifiViewModel.getFactory(),
		extras = MutableCreationExtras().apply {
			set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, context.findActivity()?.application as SelfcareApplication)
		}
	)
	// Because this is read through collectAsState, every new emission recomposes the screen with
	// the latest data.
	val uiState = viewModel.getUiState().collectAsState()
	val events = viewModel.events
	ListenForActivityEvents(events)
	// Runs once when this screen enters composition, not on later state changes. It copies the
	// stored width into the selection so the spinner opens on it. The first state must already
	// carry JalsaRelOptimizeWifiScreenData.
	LaunchedEffect(key1 = Unit) {
		val availableBandData = uiState.value.data as JalsaRelOptimizeWifiScreenData
		val savedBand = availableBandData.availableBands[band]
		// Only a stored current value is copied into the selection; if the band has none, the
		// selection is left untouched.
		if(savedBand?.currentValue !=null ){
			viewModel.selectBandWidth(band, savedBand.currentValue)
		}
	}
	Surface {
		SelfcareComposeScreen(screenData = uiState.value, warningHostState = viewModel.getSnackbarHostState()) {
			// This cast runs again on every recomposition, so the data type has to stay
			// JalsaRelOptimizeWifiScreenData for as long as the screen is shown.
			val availableBandData = uiState.value.data as JalsaRelOptimizeWifiScreenData
			val savedBand = availableBandData.availableBands[band]
			// A band that is missing from the map renders no content at all inside the screen
			// frame.
			if(savedBand != null) {
				// Selections go to selectBandWidth and confirmations go to refreshBandWidth, both
				// for this band, so the content reflects each change once the new state arrives.
				JalsaRelOptimizeWifiContentScreen(
					wifiBand = band,
					selectedBandWidth = savedBand.selectedValue,
					availableBandWidths = savedBand.availableValues,
					enableValidateButton = savedBand.enableValidateButton,
					onSelectBandWidth = { viewModel.selectBandWidth(band,it) },
					validateSelectedBandWidth = {
						viewModel.refreshBandWidth(band)
					}
				)
			}}
	}
}
