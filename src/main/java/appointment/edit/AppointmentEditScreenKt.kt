package appointment.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import appointment.AppointmentEditDateParams
import app.appointment.state.AdditionalInfo
import app.appointment.state.EditLinkColumn
import app.appointment.state.SelfcareComposeScreen
import app.navigation2.TrackingListener
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareTitleCard
import app.ui.components.selfcareButtonPrimaryCard
import app.ui.components.SelfcareButtonSecondaryCard
import app.util2.ComposeUtils

/**
 * Screen for viewing and editing an appointment.
 * Displays appointment details and provides actions: edit, add to calendar, cancel, edit additional info.
 */
@Composable
fun appointmentEditScreen(
    params: AppointmentEditDateParams,
    navigator: TrackingListener,
    modifier: Modifier = Modifier,
) {
    // Create ViewModel
    val viewModel: AppointmentEditViewModel = viewModel(
        factory = AppointmentEditViewModel.createFactory(params)
    )

    // Collect UI state
    val uiState by viewModel.getUiState().collectAsStateWithLifecycle()
    // The host comes from the view model, not from remember, so messages it posts reach the same
    // host the scaffold shows.
    val snackbarHostState = viewModel.getSnackbarHostState()

    // Main content
    SelfcareComposeScreen(
        screenData = uiState,
        warningHostState = snackbarHostState,
    ) { data ->
        Column(
            modifier = modifier
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
        ) {
            // Appointment card
            (data as AppointmentEditModel).info?.let { info ->
                appointmentCard(
                    info = info,
                    onEditClick = viewModel::openEditSlot,
                    onAddToCalendarClick = viewModel::addToCalendar,
                    onCancelClick = viewModel::submitCampaign
                )
            }

            // Complementary info card
            (data as AppointmentEditModel).additionalInfo?.let { additionalInfo ->
                complementaryInfoCard(
                    complementaryInfo = additionalInfo,
                    onEditClick = viewModel::openEditInfo
                )
            }
        }
    }

    // Handle lifecycle - reload data on resume
    LifecycleResumeEffect(params) {
        // Runs on every resume, including the first one, so this is also the initial load. Because
        // it is keyed on params, new params restart the effect and trigger another load.
        viewModel.loadData(true)
        // Nothing to undo on pause, because loading is driven only by resume.
        onPauseOrDispose { }
    }

    // Pass the navigator to the view model
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it runs once while this screen stays in composition. A different
        // navigator passed in a later recomposition is not handed to the view model.
        viewModel.setNavigatorListener(navigator)
    }

    // Handle events (side effects)
    ComposeUtils.ListenForActivityEvents(viewModel.events)
}

/**
 * Card showing the appointment details with edit, add-to-calendar and cancel actions.
 * The edit action is only shown when the appointment is updatable, the cancel action only when it is cancellable.
 */
@Composable
private fun appointmentCard(
    info: AppointmentInfo,
    onEditClick: () -> Unit,
    onAddToCalendarClick: () -> Unit,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    SelfcareTitleCard(
        title = stringResource(ResourceIds.p0),
        modifier = modifier
    ) {
        // Card content
        Column(
            modifier = Modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14),
            verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
            horizontalAlignment = Alignment.Start
        ) {
            val text = info.description
            // A null description adds no row, so the spacedBy gap is not spent on an empty line.
            if (text != null) {
                Text(
                    text = text.composeString(),
                    style = SelfcareTypography.t1(),
                )
            }

            // The label and value row appears only when address is non-null. The same rule applies
            // to appointment below.
            info.address?.let { address ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = stringResource(ResourceIds.b0),
                        modifier = Modifier.padding(end = Spacing.spacing15),
                        style = SelfcareTypography.t1(),
                    )
                    // The value is bold and end-aligned against the label. The label's end padding
                    // keeps the two apart when the value is long.
                    Text(
                        text = address.composeString(),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.End,
                        style = SelfcareTypography.t1(),
                    )
                }
            }
            info.appointment?.let { appointment ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = stringResource(ResourceIds.d0),
                        modifier = Modifier.padding(end = Spacing.spacing15),
                        style = SelfcareTypography.t1(),
                    )
                    Text(
                        text = appointment.composeString(),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.End,
                        style = SelfcareTypography.t1(),
                    )
                }
            }
        }

        // The edit button appears only when isUpdatable is true. Otherwise the card goes straight
        // to the add-to-calendar button.
        if (info.canUpdate) {
            selfcareButtonPrimaryCard(text = stringResource(ResourceIds.o0), onClick = onEditClick)
        }

        // Always shown, whatever the updatable and cancellable flags are.
        SelfcareButtonSecondaryCard(text = stringResource(ResourceIds.Y), onClick = onAddToCalendarClick)

        // The cancel button is shown only when isCancellable is true.
        if (info.canCancel) {
            SelfcareButtonSecondaryCard(text = stringResource(ResourceIds.a0), onClick = onCancelClick)
        }

        // Adds bottom space after the last button, whichever buttons are shown.
        Spacer(Modifier.height(Spacing.spacing7))
    }
}

/**
 * Card showing the complementary appointment info with an edit action.
 */
@Composable
private fun complementaryInfoCard(
    complementaryInfo: AdditionalInfo,
    onEditClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    SelfcareTitleCard(
        title = stringResource(ResourceIds.n0),
        modifier = modifier
    ) {
        // The link column and the button below both call the same onEditClick, so either one
        // starts the same edit flow.
        EditLinkColumn(
            model = complementaryInfo,
            onLinkClick = { onEditClick() }
        )

        selfcareButtonPrimaryCard(text = stringResource(ResourceIds.T7), onClick = onEditClick)

        Spacer(Modifier.height(Spacing.spacing7))
    }
}
