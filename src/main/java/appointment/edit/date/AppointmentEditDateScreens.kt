/*
 * Lets the user pick a new appointment day and time slot, then hands the choice to a view model.
 * AppointmentEditDateScreen builds the view model from params, collects its UI state with
 * lifecycle awareness and renders it through SelfcareComposeScreen, which passes the model to
 * AppointmentEditDateScreenContent. The content keeps remembered state for the expanded day and
 * for the picked day and slot, seeded from the model. Confirming sends the picked slot and the
 * model's original selectedSlot back through onSlotChanged.
 */
package appointment.edit.date

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareButtonPrimary
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareEmptyCard
import app.util2.ListenForActivityEvents
import app.appointment.state.SelfcareComposeScreen
import app.resources.R
import app.navigation2.TrackingListener
import appointment.AppointmentEditDateParams

/**
 * viewModel() keeps one instance per ViewModelStoreOwner, so the factory built from params only
 * matters on first creation; a later params value restarts the resume effect but does not rebuild
 * the view model.
 */
@Composable
fun AppointmentEditDateScreen(params: AppointmentEditDateParams, navigator: TrackingListener, modifier: Modifier = Modifier) {
    val viewModel = viewModel<AppointmentEditDateViewModel>(factory = AppointmentEditDateViewModel.createFactory(params))
    val data = viewModel.getUiState().collectAsStateWithLifecycle()

    SelfcareComposeScreen(data.value, viewModel.getSnackbarHostState()) {
        // The cast requires the state to be an AppointmentEditDateUiModel, otherwise it throws
        // ClassCastException; the lambda's arguments are the newly picked slot, then the model's
        // original slot.
        AppointmentEditDateScreenContent(it as AppointmentEditDateUiModel, modifier) { dataA, dataB ->
            viewModel.onSlotChanged(dataA, dataB)
        }
    }

    // Keyed on params, this runs on every resume and whenever params changes, so returning to the
    // screen always calls loadData(true).
    LifecycleResumeEffect(params) {
        viewModel.loadData(true)
        // Nothing to release on pause
        onPauseOrDispose {
        }
    }

    // The Unit key runs this once per entry into composition, so a different navigator passed
    // later is not forwarded.
    LaunchedEffect(Unit) {
        viewModel.setNavigatorListener(navigator)
    }

    ListenForActivityEvents(viewModel.events)
}

/**
 * The three remembered states take their values from the first model only; later models do not
 * reset them. Days and slots are matched by label equality throughout.
 */
@Composable
private fun AppointmentEditDateScreenContent(
    data: AppointmentEditDateUiModel,
    modifier: Modifier = Modifier,
    onEditClick: (AppointmentTimeSlots?, AppointmentTimeSlots?) -> Unit
) {
    Column(modifier = modifier) {
        // Day whose time slots are shown
        val slotOf = remember { mutableStateOf(data.selectedDay) }
        // Day and time slot picked by the user
        val slot = remember { mutableStateOf(data.selectedDay) }
        val selection = remember { mutableStateOf(data.selectedSlot) }
        val gridState = rememberLazyListState()
        // weight(1f) gives the list only the height left after the divider and bottom bar, keeping
        // those pinned while the list scrolls.
        LazyColumn(
            Modifier
                .weight(1f)
                .background(MaterialTheme.colorScheme.background),
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(Spacing.spacing4),
            contentPadding = PaddingValues(Spacing.spacingMedium, Spacing.spacing8)
        ) {
            items(data.dates) { slotz ->
                SelfcareEmptyCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Tapping a day only changes which day is expanded, so the user can
                            // browse other days without losing the current pick.
                            slotOf.value = slotz.label
                        }
                        .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)),
                    shape = RoundedCornerShape(Spacing.spacing8)
                ) {
                    Text(
                        slotz.label.composeString(),
                        modifier = Modifier
                            .padding(vertical = Spacing.spacingTiny)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = SelfcareTypography.h3()
                    )

                    // Only the day matching slotOf shows its grid, so expanding one day collapses
                    // the previous one.
                    if (slotz.label == slotOf.value) {
                        // A lazy grid nested in a vertically scrolling LazyColumn needs a bounded
                        // max height or Compose throws on infinite constraints, hence heightIn;
                        // its own scrolling is off so gestures go to the outer list.
                        LazyVerticalGrid(
                            columns = GridCells.Adaptive(150.dp),
                            modifier = Modifier.heightIn(max = 1000.dp),
                            contentPadding = PaddingValues(Spacing.spacingMedium, Spacing.spacing8),
                            horizontalArrangement = Arrangement.spacedBy(Spacing.spacingMedium),
                            userScrollEnabled = false
                        ) {
                            items(slotz.timeSlots) { slotzz ->
                                Card(
                                    modifier = modifier.clickable {
                                        // Storing the day alongside the slot keeps the summary
                                        // tied to the day the slot was tapped on.
                                        slot.value = slotz.label
                                        selection.value = slotzz
                                    },
                                    shape = RoundedCornerShape(Spacing.spacing8),
                                    colors = CardDefaults.cardColors(
                                        containerColor = MaterialTheme.colorScheme.surface, contentColor = MaterialTheme.colorScheme.onSurface
                                    ),
                                    elevation = CardDefaults.cardElevation(1.dp),
                                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.background)
                                ) {
                                    Box(modifier = Modifier.fillMaxSize()) {
                                        // The tint compares labels only; with no selection, no
                                        // slot is tinted.
                                        Text(slotzz.label.composeString(), modifier = Modifier.padding(Spacing.spacingSmall, Spacing.spacing4).align(Alignment.Center), color = if (slotzz.label == selection.value?.label) MaterialTheme.colorScheme.surfaceTint else Color.Unspecified, textAlign = TextAlign.Center, style = SelfcareTypography.t1())
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        SelfcareDivider()

        Surface {
            Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding(), horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(modifier = modifier.height(Spacing.spacing8))
                // Both values are checked here, so the !! below cannot fail.
                if (slot.value != null && selection.value != null) {
                    Text(stringResource(R.string.appointment_edit_date_selection_title), style = SelfcareTypography.t4())
                    Text(slot.value!!.composeString(), style = SelfcareTypography.t1())
                    Text(selection.value!!.label.composeString(), style = SelfcareTypography.t1())
                    Spacer(modifier = modifier.height(Spacing.spacing8))
                }
                // Passes the current selection, which can be null, together with the model's
                // original selectedSlot.
                SelfcareButtonPrimary(
                    text = stringResource(R.string.appointment_edit_date_confirm),
                    onClick = {
                        onEditClick(selection.value, data.selectedSlot)
                    }
                )
            }
        }

        // Runs once to bring the initially picked day into view. indexOfFirst returns -1 when no
        // day matches and 0 for the first day, and neither scrolls; a match at index 3 scrolls to
        // item 3 with a -100 pixel offset, leaving it just below the top edge.
        LaunchedEffect(Unit) {
            val index = data.dates.indexOfFirst { it.label == slot.value }
            if (index > 0) gridState.animateScrollToItem(index, -100)
        }
    }
}
