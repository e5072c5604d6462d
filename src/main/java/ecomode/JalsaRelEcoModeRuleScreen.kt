/*
 * Draws the form for creating or editing one eco-mode schedule rule and connects it to
 * EcoModeViewModel. JalsaRelEcoModeRuleScreen gets a view model built from scheduleId. It collects
 * the view model's UI state and one-off events, then shows either a loading indicator or
 * AddRuleScreen. AddRuleScreen keeps no state of its own: it draws the enable switch, power-mode
 * dropdown, start and end time pickers, day toggles and button row from an EcoModeRuleUiModel, and
 * sends every tap out through callbacks. Three remembered holders in the outer composable decide
 * which dialogs appear over the form: delete confirmation, messages, and leaving with unsaved
 * changes.
 */
package ecomode

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.selfcareButtonsRow
import app.ui.components.SelfcareLoadingForFragment
import app.ui.components.SelfcareSimpleDialog
import app.ui.components.SelfcareSwitch
import app.ui.components.SelfcareTitleCard
import app.appointment.slot.UiText
import power.PowerMode
import autosize.OutlinedTextFieldDropdown
import app.resources.ResourceIds
import app.loading.LoadState
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

/**
 * Stateless rule form. Every shown value comes from model and every edit goes out through a
 * callback, so the caller must supply an updated model before any change appears on screen.
 */
@Composable
fun AddRuleScreen(
    model: EcoModeRuleUiModel,
    onEnableClick: (Boolean) -> Unit,
    onPowerModeClick: (PowerMode) -> Unit,
    onStartTimeClick: (String) -> Unit,
    onStopTimeClick: (String) -> Unit,
    onDayClick: (Int) -> Unit,
    onPrimaryClick: (EcoModeRuleUiModel) -> Unit,
    onSecondaryButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The loading indicator is drawn in addition to the column below, not instead of it, so the
    // form is still composed while state is LOADING.
    if (model.state == LoadState.LOADING) {
        SelfcareLoadingForFragment()
    }
    Column(
        modifier =
            modifier
                .background(color = MaterialTheme.colorScheme.background)
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding(),
    ) {
        SelfcareTitleCard(
            titleContent = {
                Row(
                    modifier = Modifier.semantics(mergeDescendants = true) {},
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(ResourceIds.enableRuleTitle),
                        modifier = Modifier.weight(1f),
                        style = SelfcareTypography.h1,
                    )
                    Spacer(Modifier.fillMaxWidth().weight(1f))
                    SelfcareSwitch(
                        checked = model.activated,
                        onCheckedChange = onEnableClick,
                    )
                }
            },
            content = {},
        )

        val context = LocalContext.current

        SelfcareTitleCard(
            stringResource(ResourceIds.powerModeCardTitle),
        ) {
            // The field shows the selected mode's label and lists availableModes. Each PowerMode
            // is turned into text through context.getString on its label resource, using the
            // context read above.
            OutlinedTextFieldDropdown(
                stringResource(model.selectedMode.label),
                {},
                model.availableModes,
                onPowerModeClick,
                { context.getString(it.label) },
                stringResource(ResourceIds.powerModeLabel),
                null,
                true,
                false,
                Modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
                true,
                trailingIcon = { Icon(Icons.Filled.ArrowDropDown, contentDescription = null) },
            )
        }

        SelfcareTitleCard(
            stringResource(ResourceIds.scheduleCardTitle),
        ) {
            Text(
                stringResource(ResourceIds.scheduleDescription),
                modifier = Modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
                style = SelfcareTypography.t1,
            )
            Row(modifier = Modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7)) {
                // A missing start time is shown as an empty field rather than as null text.
                val start = model.start ?: ""
                OutlinedTextFieldDropdown(
                    start,
                    {},
                    model.startHours,
                    onStartTimeClick,
                    { it },
                    stringResource(ResourceIds.startTimeLabel),
                    null,
                    true,
                    false,
                    Modifier
                        .weight(1f),
                    true,
                    trailingIcon = { Icon(Icons.Filled.ArrowDropDown, contentDescription = null) },
                )
                Spacer(Modifier.width(Spacing.spacing15))
                // An unset end time is likewise shown as empty.
                val end = model.end ?: ""
                // The end time can only be picked once a start time is set
                OutlinedTextFieldDropdown(
                    end,
                    {},
                    model.endHours,
                    onStopTimeClick,
                    { it },
                    stringResource(ResourceIds.endTimeLabel),
                    null,
                    model.start != null,
                    false,
                    Modifier
                        .weight(1f),
                    true,
                    trailingIcon = { Icon(Icons.Filled.ArrowDropDown, contentDescription = null) },
                )
            }
        }
        SelfcareTitleCard(
            stringResource(ResourceIds.daysCardTitle),
        ) {
            Text(
                stringResource(ResourceIds.daysDescription),
                modifier = Modifier.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
                style = SelfcareTypography.t1,
            )
            // The day row scrolls sideways when the circles do not fit the width; otherwise
            // SpaceBetween spreads them across it.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7)
                        .then(Modifier.horizontalScroll(rememberScrollState())),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Each entry in days says whether that day is active. A tap sends only the index
                // back through onDayClick, so the model's order defines which day is which.
                model.days.forEachIndexed { index, active ->
                    val color = if (active) MaterialTheme.colorScheme.surfaceTint else MaterialTheme.colorScheme.onSurface
                    // DayOfWeek.of accepts 1 to 7, so index 0 is Monday, index 2 is Wednesday, and
                    // a days list longer than seven entries would throw here.
                    val day = DayOfWeek.of(index + 1)
                    // An active day gets a surfaceTint border and the same colour at 20% alpha as
                    // fill. An inactive day gets an onSurface border and no fill.
                    OutlinedButton(
                        onClick = { onDayClick(index) },
                        modifier =
                            Modifier.size(40.dp),
                        shape = CircleShape,
                        border = BorderStroke(1.dp, color),
                        contentPadding = PaddingValues(0.dp),
                        colors =
                            ButtonDefaults.outlinedButtonColors(
                                containerColor = if (active) color.copy(alpha = 0.2f) else Color.Unspecified,
                                contentColor = MaterialTheme.colorScheme.onSurface,
                            ),
                    ) {
                        // The visible label is the uppercased narrow name, for example M for
                        // Monday in English. The semantics give screen readers the full name and
                        // an active or inactive state string instead.
                        Text(
                            day.getDisplayName(TextStyle.NARROW, Locale.getDefault()).uppercase(),
                            fontWeight = if (active) FontWeight.Bold else null,
                            modifier =
                                Modifier.semantics {
                                    contentDescription = day.getDisplayName(TextStyle.FULL, Locale.getDefault())
                                    stateDescription =
                                        context.getString(if (active) ResourceIds.dayActive else ResourceIds.dayInactive)
                                },
                            style = SelfcareTypography.t1,
                        )
                    }
                }
            }
        }
        // A model without an id is treated as a new rule, so the first button reads cancel; an
        // existing rule shows delete. In both cases the button calls onSecondaryButtonClick, and
        // the caller decides what that does.
        val primaryText =
            if (model.id == null) {
                UiText.ResourceString(ResourceIds.cancel)
            } else {
                UiText.ResourceString(ResourceIds.deleteRule)
            }
        // Save passes the model exactly as currently displayed to onPrimaryClick.
        selfcareButtonsRow(
            primaryText,
            onSecondaryButtonClick,
            UiText.ResourceString(ResourceIds.save),
            { onPrimaryClick(model) },
            Modifier.padding(top = Spacing.spacing7),
            true,
        )
    }
}

/**
 * Entry composable for the rule screen. A null scheduleId also decides what the first button does
 * further down.
 */
@Composable
fun JalsaRelEcoModeRuleScreen(
    scheduleId: String?,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // viewModel() returns the instance held by the surrounding ViewModelStoreOwner, so
    // recomposition reuses it. The factory receives scheduleId only when the instance is first
    // created.
    val viewModel: EcoModeViewModel =
        viewModel(
            factory = EcoModeViewModel.createFactory(scheduleId),
        )
    // While uiState is still null, the elvis branch at the end shows the loading indicator.
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED.
    val modelState by viewModel.uiState.collectAsStateWithLifecycle()
    modelState?.let { model ->
        val context = LocalContext.current
        // error holds the scheduleId waiting for delete confirmation, and delete holds the text of
        // a message to show. remember keeps them across recompositions but not across
        // configuration changes.
        val error = remember { mutableStateOf<String?>(null) }
        val delete = remember { mutableStateOf<String?>(null) }
        // Set to true only by the back handler, and cleared when the leave dialog is dismissed.
        val cancelDialog = remember { mutableStateOf(false) }
        // Keyed on the events flow, so collection starts once and is cancelled when this leaves
        // composition. Dismiss navigates back. ShowMessage resolves its UiText with the context
        // and stores it in delete, which opens the message dialog.
        LaunchedEffect(viewModel.events) {
            viewModel.events.collect { event: EcoModeEvent ->
                when (event) {
                    EcoModeEvent.Dismiss -> onBackPress()
                    is EcoModeEvent.ShowMessage -> delete.value = event.text.resolve(context)
                }
            }
        }
        // Ask for confirmation before leaving with unsaved changes
        BackHandler(model != viewModel.initalModel && !cancelDialog.value) {
            // While the handler is enabled, back opens the leave dialog instead of navigating.
            // When the model equals initalModel or the dialog is already open, the handler is
            // disabled and back falls through to the normal back handling.
            cancelDialog.value = true
        }

        // AnimatedContent switches between the loading indicator and the form whenever model.state
        // changes. ERROR still shows the form, so the user's entries and any message dialog stay
        // visible.
        AnimatedContent(model.state) { loadState: LoadState ->
            when (loadState) {
                LoadState.LOADING -> SelfcareLoadingForFragment()
                LoadState.LOADED, LoadState.ERROR -> {
                    AddRuleScreen(
                        model = model,
                        onEnableClick = viewModel::updateActiveState,
                        onPowerModeClick = viewModel::setMode,
                        onStartTimeClick = viewModel::setStartTime,
                        onStopTimeClick = viewModel::setEndTime,
                        onDayClick = viewModel::toggleDay,
                        onPrimaryClick = {
                            viewModel.saveRule(model)
                        },
                        modifier = modifier,
                        onSecondaryButtonClick = {
                            // A new rule has nothing to delete, so the screen is simply left
                            if (scheduleId == null) {
                                onBackPress()
                            } else {
                                // Storing the id here opens the delete confirmation dialog below.
                                error.value = scheduleId
                            }
                        },
                    )
                    error.value?.let {
                        // Confirm passes the stored id to deleteRule but does not clear error. The
                        // dialog therefore stays composed until cancel clears it or a Dismiss
                        // event navigates away.
                        SelfcareSimpleDialog(
                            title = stringResource(ResourceIds.deleteDialogTitle),
                            message = stringResource(ResourceIds.deleteDialogText),
                            onConfirm = {
                                viewModel.deleteRule(it)
                            },
                            confirmButtonText = stringResource(ResourceIds.deleteRule),
                            onCancel = { error.value = null },
                        )
                    }
                    delete.value?.let {
                        // The resolved event text is the title and a fixed error string is the
                        // body. Both confirm and cancel clear delete, and there is no confirm
                        // button label.
                        SelfcareSimpleDialog(
                            title = it,
                            message = stringResource(ResourceIds.errorDialogText),
                            onConfirm = { delete.value = null },
                            confirmButtonText = null,
                            onCancel = { delete.value = null },
                        )
                    }
                    // OK leaves through onBackPress. Dismissing only clears the flag and stays on
                    // the screen.
                    if (cancelDialog.value) {
                        // onBackPress is called directly rather than through BackHandler, so
                        // confirming leaves at once without reopening this dialog.
                        SelfcareSimpleDialog(
                            title = stringResource(ResourceIds.leaveDialogTitle),
                            message = stringResource(ResourceIds.leaveDialogText),
                            onConfirm = { onBackPress() },
                            confirmButtonText = stringResource(ResourceIds.leaveDialogConfirm),
                            onCancel = { cancelDialog.value = false },
                        )
                    }
                }
            }
        }
    } ?: SelfcareLoadingForFragment()
}
