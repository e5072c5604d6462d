/*
 * Builds the equipment details screen in Compose from a view model created for one equipment id.
 * The view model's UI state flows down into four cards: a header with the equipment name field, a
 * connection quality list, an optional consumption card with a period dropdown and a bar chart,
 * and a detail list. User actions flow back up as view model method references: name edits, name
 * saving, band choice, period choice and refresh. The bar chart is an MPAndroidChart view bound to
 * the chart state through four callbacks. Only once those callbacks are bound does the chart call
 * back to refresh the view model.
 */
package jalsarel.equipment.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.github.mikephil.charting.charts.BarChart
import app.ui.components.SelfcareDivider
import app.ui.components.SelfcareEmptyCard
import app.ui.components.SelfcareTitleCard
import app.ui.components.SeparatedColumn
import app.util2.ListenForActivityEvents
import app.util2.WifiChartHelper
import app.allevan.Indicator
import app.resources.DrawableIds2
import kotlinx.collections.immutable.ImmutableList
import com.welvelia.android.redmoncompte.R
import jalsarel.equipment.details.JalsaRelEquipmentDetailsScreenData.ChannelWidth
import jalsarel.equipment.details.JalsaRelEquipmentDetailsScreenData.ConnectionQualityItem
import app.appointment.state.SelfcareComposeScreen
import app.theme.SelfcareTypography
import app.theme.Spacing
import java.util.Calendar
import java.util.Locale

/**
 * Entry point: resolves the view model for the equipment, collects its state and lays out the
 * sections in one scrolling column, passing each view model action down as a callback.
 */
@Composable
fun JalsaRelEquipmentDetailsScreen(equipmentId: String) {
    // viewModel() returns the instance already stored for this class in the current owner, so the
    // factory, and the equipment id it carries, is used only when that instance is first created.
    val viewModel: JalsaRelEquipmentViewModel =
        viewModel(factory = JalsaRelEquipmentViewModel.factory(equipmentId))
    // collectAsState recomposes the screen on each new UI state emitted by the view model.
    val screenData by viewModel.getUiState().collectAsState()

    ListenForActivityEvents(viewModel.events)
    // The content lambda casts its argument to this screen's data type; any other type would throw
    // ClassCastException.
    SelfcareComposeScreen(screenData, viewModel.getSnackbarHostState()) { viewData ->
        viewData as JalsaRelEquipmentDetailsScreenData

        // Read once here so the tap handler below can clear focus anywhere in the column, not just
        // in the header.
        val focusManager = LocalFocusManager.current

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                // Tapping outside the name field clears the focus
                .pointerInput(Unit) {
                    // Keyed on Unit, so the tap detector is installed once and not restarted on
                    // recomposition.
                    detectTapGestures(onTap = { focusManager.clearFocus() })
                }
        ) {
            // The name field is editable only while hasConnection() returns true; otherwise it is
            // read-only.
            HeaderSection(
                data = viewData.headerData,
                isEditingName = viewModel.hasConnection(),
                onEquipmentNameValueChanged = viewModel::onNameChanged,
                validateNewName = viewModel::saveName,
            )
            ConnectionQualitySection(
                connectionQualityItems = viewData.connectionQualitySection,
                onSelectBandStickiness = viewModel::selectChoice,
            )
            // When show is false the consumption card, and so the chart and its refresh callback,
            // is never composed.
            if (viewData.consoSectionData.show) {
                ConsoSection(
                    data = viewData.consoSectionData,
                    onSelectConsoSpinnerItem = viewModel::selectPeriod,
                    onChartInitialized = viewModel::refresh,
                )
            }
            DetailSection(data = viewData.detailSectionData)
        }
    }
}

/**
 * Editable name card: each keystroke goes to the view model, and Done saves the name and clears
 * focus.
 */
@Composable
fun HeaderSection(
    data: JalsaRelEquipmentDetailsScreenData.HeaderData,
    isEditingName: Boolean,
    onEquipmentNameValueChanged: (String) -> Unit,
    validateNewName: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // Remembered across recompositions and updated by the card's focus listener; the clear icon
    // shows only while this reports focused.
    var focusState by remember { mutableStateOf<FocusState?>(null) }

    SelfcareEmptyCard(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { focusState = it }
    ) {
        // The field shows only what the data holds, so text appears only once
        // onEquipmentNameValueChanged has updated the state and it comes back as
        // equipmentNameTextFieldValue.
        OutlinedTextField(
            value = data.equipmentNameTextFieldValue,
            onValueChange = onEquipmentNameValueChanged,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacingMedium),
            readOnly = !isEditingName,
            label = { Text(text = stringResource(R.string.jalsarel_equipment_name_label)) },
            trailingIcon = {
                if (isEditingName && focusState?.isFocused == true) {
                    // Clearing goes through the same change callback as typing, with an empty
                    // string; it does not save the name.
                    IconButton(onClick = { onEquipmentNameValueChanged("") }) {
                        Icon(painter = painterResource(R.drawable.ic_clear), contentDescription = null)
                    }
                }
            },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    validateNewName()
                    focusManager.clearFocus()
                }
            ),
            maxLines = 1,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = MaterialTheme.colorScheme.onBackground,
                unfocusedBorderColor = MaterialTheme.colorScheme.onTertiary,
                focusedLabelColor = MaterialTheme.colorScheme.onBackground,
                unfocusedLabelColor = MaterialTheme.colorScheme.onTertiary,
                selectionColors = TextSelectionColors(
                    handleColor = MaterialTheme.colorScheme.primary,
                    backgroundColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
                ),
            ),
        )
    }
}

/**
 * Titled card listing each connection quality item, with band choices forwarded to the caller.
 */
@Composable
fun ConnectionQualitySection(
    connectionQualityItems: ImmutableList<ConnectionQualityItem>,
    onSelectBandStickiness: (ChannelWidth) -> Unit,
) {
    SelfcareTitleCard(title = stringResource(R.string.jalsarel_connection_quality_title)) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // SeparatedColumn calls back with indexes 0 until size, so each index reads a valid
            // item of the list.
            SeparatedColumn(count = connectionQualityItems.size) { index ->
                InfoItemViewJalsaRel(item = connectionQualityItems[index], onSelectBandStickiness = onSelectBandStickiness)
            }
        }
    }
}

/**
 * Consumption card: a title row with the period dropdown at its end, a divider, then the averages
 * and chart.
 */
@Composable
fun ConsoSection(
    data: JalsaRelEquipmentDetailsScreenData.ConsoSectionData,
    onSelectConsoSpinnerItem: (Int) -> Unit,
    onChartInitialized: () -> Unit,
) {
    SelfcareEmptyCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Spacing.spacingLarge)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.jalsarel_conso_title),
                    modifier = Modifier.padding(
                        horizontal = Spacing.spacing15,
                        vertical = Spacing.spacingSmall
                    ),
                    style = SelfcareTypography.h2,
                )
                ConsoSpinner(
                    data = data.spinnerData,
                    onSelectConsoSpinnerItem = onSelectConsoSpinnerItem,
                )
            }
            SelfcareDivider(
                modifier = Modifier
                    .padding(top = Spacing.spacingLarge)
                    .padding(horizontal = Spacing.spacing15)
            )
            ConsoContent(data = data.consoContentData, onChartInitialized = onChartInitialized)
        }
    }
}

/**
 * Period dropdown whose button shows the selected item's text and whose menu lists every item.
 */
@Composable
fun ConsoSpinner(
    data: JalsaRelEquipmentDetailsScreenData.ConsoSpinnerData,
    onSelectConsoSpinnerItem: (Int) -> Unit,
) {
    Box {
        // Menu open state is kept only in this composition; remember does not restore it after a
        // configuration change.
        var expanded by remember { mutableStateOf(false) }

        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            // The callback gets the item's position in spinnerItems, e.g. tapping the second item
            // sends 1; the button label changes only when selectedSpinnerIndex in the data
            // changes.
            data.spinnerItems.forEachIndexed { index, item ->
                DropdownMenuItem(
                    text = { Text(text = item.composeString()) },
                    onClick = {
                        expanded = false
                        onSelectConsoSpinnerItem(index)
                    }
                )
            }
        }
        TextButton(onClick = { expanded = true }) {
            // An empty spinnerItems list or a selectedSpinnerIndex outside its range throws
            // IndexOutOfBoundsException here.
            Text(
                text = data.spinnerItems[data.selectedSpinnerIndex].composeString(),
                modifier = Modifier.padding(vertical = Spacing.spacingSmall),
            )
            // Arrow points down while closed and up while the menu is open.
            Icon(
                painter = painterResource(if (!expanded) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up),
                contentDescription = null,
            )
        }
    }
}

/**
 * Averages block, shown only when showAverage is true, then the chart with an optional loading
 * overlay.
 */
@Composable
fun ConsoContent(
    data: JalsaRelEquipmentDetailsScreenData.ConsoContentData,
    onChartInitialized: () -> Unit,
) {
    // Marking the column as a traversal group makes the traversalIndex values below order its
    // children among themselves.
    Column(
        modifier = Modifier
            .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacingSmall)
            .semantics { isTraversalGroup = true }
    ) {
        if (data.showAverage) {
            Text(
                text = stringResource(R.string.jalsarel_conso_header).uppercase(Locale.ROOT),
                modifier = Modifier.padding(vertical = Spacing.spacingSmall),
                style = SelfcareTypography.h3,
            )
            // The same two colors tint each value and its legend, first for download and second
            // for upload, so they pair visually.
            val secondColor = colorResource(R.color.jalsarel_conso_second)
            val firstColor = colorResource(R.color.jalsarel_conso_first)

            // Values first, legends below; traversal order reads each value with its legend
            Row(modifier = Modifier.fillMaxWidth()) {
                // Screen reader order is download value (1), first legend (2), upload value (3),
                // second legend (4), although on screen both values come before both legends.
                Text(
                    text = buildAnnotatedString {
                        withStyle(SelfcareTypography.h2.toSpanStyle().copy(color = firstColor)) {
                            // Value and unit are joined by a space in different styles, e.g. value
                            // "12.5" and unit "GB" read as "12.5 GB" with the number in h2.
                            append(data.downloadValue.value)
                        }
                        append(" ")
                        withStyle(SelfcareTypography.t1().toSpanStyle().copy(color = firstColor)) {
                            append(data.downloadValue.unit)
                        }
                    },
                    modifier = Modifier
                        .weight(0.5f)
                        .semantics { traversalIndex = 1f },
                )
                Text(
                    text = buildAnnotatedString {
                        withStyle(SelfcareTypography.h2.toSpanStyle().copy(color = secondColor)) {
                            append(data.uploadValue.value)
                        }
                        append(" ")
                        withStyle(SelfcareTypography.t1().toSpanStyle().copy(color = secondColor)) {
                            append(data.uploadValue.unit)
                        }
                    },
                    modifier = Modifier
                        .weight(0.5f)
                        .semantics { traversalIndex = 3f },
                )
            }
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = stringResource(R.string.jalsarel_conso_first_label),
                    modifier = Modifier
                        .weight(0.5f)
                        .semantics { traversalIndex = 2f },
                    color = firstColor,
                    style = SelfcareTypography.t3,
                )
                Text(
                    text = stringResource(R.string.jalsarel_conso_second_label),
                    modifier = Modifier
                        .weight(0.5f)
                        .semantics { traversalIndex = 4f },
                    color = secondColor,
                    style = SelfcareTypography.t3,
                )
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Spacing.spacingLarge, bottom = Spacing.spacingMedium)
        ) {
            // One height is shared so the loading overlay covers exactly the chart's area.
            val chartHeight = 200.dp
            Chart(data.chartState, chartHeight, onChartInitialized)
            // The indicator is drawn over the chart, not in its place, so the chart view and the
            // callbacks bound to it stay alive while loading.
            if (data.showChartProgressIndicator) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(chartHeight),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }
        }
    }
}

/**
 * Titled card of detail items; no band callback is passed, so the default no-op handles any band
 * choice there.
 */
@Composable
fun DetailSection(data: JalsaRelEquipmentDetailsScreenData.DetailSectionData) {
    SelfcareTitleCard(title = stringResource(R.string.jalsarel_details_title)) {
        Column(modifier = Modifier.padding(horizontal = Spacing.spacing15)) {
            SeparatedColumn(count = data.detailItems.size) { index ->
                InfoItemViewJalsaRel(item = data.detailItems[index])
            }
        }
    }
}

/**
 * Hosts an MPAndroidChart BarChart, styled and fed through a remembered WifiChartHelper and wired
 * to chartState.
 */
@Composable
fun Chart(
    chartState: JalsaRelEquipmentDetailsScreenData.ChartState,
    height: Dp,
    onChartInitialized: () -> Unit,
) {
    val context = LocalContext.current
    // Created once per composition of Chart with the calendar taken at that moment, so later
    // recompositions reuse the same helper and its period.
    val chartHelper = remember {
        WifiChartHelper(
            context = context,
            calendar = Calendar.getInstance(),
        )
    }

    // AndroidView runs factory only when the view is created and there is no update block, so the
    // bindings stay with the chartState seen at that time.
    AndroidView(
        factory = { c ->
            BarChart(c).apply {
                chartHelper.styleChart(this)
                // Of the four lambdas, the first supplies the helper's date range; the second
                // draws the aggregated counters and hands the bounds that setChartData returns to
                // updateAverageValues; the third changes the period; the trailing one invalidates
                // and clears the chart.
                chartState.listen({ chartHelper.getDateRange() }, { aggregatedCounters ->
                    val (lowerBound, upperBound) = chartHelper.setChartData(this, aggregatedCounters)
                    chartState.updateAverageValues(lowerBound, upperBound)
                }, { selectedPeriodIndex ->
                    chartHelper.setPeriod(selectedPeriodIndex)
                    // Styles the chart again once the helper's period has changed.
                    chartHelper.styleChart(this)
                }) {
                    invalidate()
                    clear()
                }
                // Called only after listen has bound the chart, so the view model's refresh starts
                // after the chart can receive data.
                onChartInitialized()
                // Passing null removes any highlighted bar.
                highlightValue(null)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
    )
}

/**
 * One row of the connection quality or details card: its title above its value, then its
 * indicator: the signal's status icon, the box's sticker text, or the band choices (each
 * reported through [onSelectBandStickiness]).
 */
@Composable
fun InfoItemViewJalsaRel(
    item: ConnectionQualityItem,
    onSelectBandStickiness: (ChannelWidth) -> Unit = {},
) {
    // One row: title and value on the left, and the item's extra indicator, if any, on the right.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = Spacing.spacing7),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the text column the width left over, so the indicator on the right keeps
        // its natural size.
        Column(modifier = Modifier.weight(1f)) {
            Text(item.title.composeString(), style = SelfcareTypography.t3Grey)
            Text(item.value.composeString(), style = SelfcareTypography.t1)
        }
        // The extra type picks the indicator: SignalStrength shows a 25 dp active or inactive
        // status icon depending on good, WifiSticker shows its message, BandStickiness shows band
        // buttons, and null shows nothing.
        when (val extra = item.extra) {
            is Indicator.SignalStrength -> Image(
                painter = painterResource(if (extra.good) DrawableIds2.icStatusActive else DrawableIds2.icStatusInactive),
                contentDescription = null,
                modifier = Modifier.size(25.dp),
            )
            is Indicator.WifiSticker -> Text(extra.message.composeString(), style = SelfcareTypography.t3)
            is Indicator.BandStickiness -> Row {
                // One button per ChannelWidth entry; the entry equal to extra.choice is disabled,
                // so only the other widths can be sent to the callback.
                ChannelWidth.entries.forEach { width ->
                    TextButton(onClick = { onSelectBandStickiness(width) }, enabled = width != extra.choice) {
                        // When getLabel() returns null the enum constant's name is shown instead.
                        Text(width.getLabel() ?: width.name)
                    }
                }
            }
            null -> {}
        }
    }
}
