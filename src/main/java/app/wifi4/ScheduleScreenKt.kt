/*
 * Shows an eco-mode schedule screen that loads rule data through a view model and lets the user
 * switch between a list of rules and a chart of the schedule. The public composable gets the view
 * model, starts one load when it enters composition, forwards activity events, and wraps the
 * private content in SelfcareComposeScreen, which passes the current view data into its content
 * lambda. The content keeps the selected tab in local state. Each tab click sets that state and
 * also reports the choice to the view model. AnimatedContent then picks the list or graph content,
 * each fed from its own part of UiModel.
 */
package app.wifi4

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.appointment.state.SelfcareComposeScreen
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareTitleCard
import app.util2.ComposeUtils
import ecomode.schedule.list.JalsaRelEcoModeScheduleListScreenContent
import graph.ScheduleGraphScreenContent

@Composable
fun JalsaRelEcoModeScheduleScreen(
    onUpdateRuleClick: (EcoModeRuleModel) -> Unit,
    onCreateRuleClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A new factory is built on every recomposition, but viewModel() returns the instance already
    // held by the current ViewModelStoreOwner, so the factory is only used the first time.
    val factory = JalsaRelEcoModeViewModel.createFactory()
    val viewModel =
        viewModel<JalsaRelEcoModeViewModel>(
            factory = factory
        )
    // Collection runs only while the lifecycle is at least STARTED, and each new emission
    // recomposes the screen with the latest state.
    val viewData by viewModel.getUiState().collectAsStateWithLifecycle()
    // Keyed on Unit, so the load runs once when this composable enters composition, not on
    // recompositions. It runs again only if the screen leaves and re-enters composition.
    LaunchedEffect(Unit) {
        viewModel.loadData(true)
    }
    ComposeUtils.ListenForActivityEvents(viewModel.events)
    // The lambda's argument is cast to UiModel so the content can read listModel and graphModel.
    SelfcareComposeScreen(viewData, viewModel.getSnackbarHostState()) {
        JalsaRelEcoModeScheduleScreenContent(
            viewData = it as UiModel,
            onUpdateRuleClick = onUpdateRuleClick,
            onCreateRuleClick = onCreateRuleClick,
            onDeleteAllRules = viewModel::deleteAllRules,
            onTabSelected = viewModel::onTabSelected,
            modifier = modifier
        )
    }
}

@Composable
private fun JalsaRelEcoModeScheduleScreenContent(
    viewData: UiModel,
    onUpdateRuleClick: (EcoModeRuleModel) -> Unit,
    onCreateRuleClick: () -> Unit,
    onDeleteAllRules: () -> Unit,
    onTabSelected: (DisplayMode) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The selected tab starts at the first DisplayMode constant and lives only in this remembered
    // state. The view model is told about changes through onTabSelected but is never read back to
    // set this value.
    val (selectedTab, onTabSelect) =
        remember { mutableStateOf(DisplayMode.values().first()) }
    Column(
        modifier = modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SelfcareTitleCard(
            titleContent = {
                Text(
                    text = stringResource(ResourceIds.kg),
                    style = SelfcareTypography.h1
                )
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    modifier = Modifier.selectableGroup(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each 48dp box is a selectable with the RadioButton role inside a
                    // selectableGroup, so accessibility services treat the two boxes as one
                    // single-choice group. The click updates local state first, which drives the
                    // UI, and then notifies the view model.
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .selectable(
                                selected = selectedTab == DisplayMode.List,
                                onClick = {
                                    onTabSelect(DisplayMode.List)
                                    onTabSelected(DisplayMode.List)
                                },
                                role = Role.RadioButton,
                            ),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The list tab shows a different drawable depending on whether it is
                        // selected, rather than tinting a single one.
                        Image(
                            modifier = Modifier.align(Alignment.Center),
                            painter = painterResource(
                                if (selectedTab == DisplayMode.List) DrawableIds2.T else DrawableIds2.U
                            ),
                            contentDescription = stringResource(ResourceIds.u6)
                        )
                    }
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .selectable(
                                selected = selectedTab == DisplayMode.Chart,
                                onClick = {
                                    onTabSelect(DisplayMode.Chart)
                                    onTabSelected(DisplayMode.Chart)
                                },
                                role = Role.RadioButton,
                            ),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The chart tab reuses one drawable and signals selection only through its
                        // tint.
                        Icon(
                            modifier = Modifier.align(Alignment.Center),
                            painter = painterResource(
                                DrawableIds2.Z
                            ),
                            contentDescription = stringResource(ResourceIds.t6),
                            tint = when (selectedTab) {
                                DisplayMode.Chart -> {
                                    // Unspecified applies no tint, so the drawable keeps its own
                                    // colours while the chart tab is selected.
                                    Color.Unspecified
                                }
                                else -> {
                                    // When the chart tab is not selected, the icon is drawn in the
                                    // theme's tertiary colour.
                                    MaterialTheme.colorScheme.tertiary
                                }
                            }
                        )
                    }
                }
            },
            contentPadding = PaddingValues(Spacing.spacing15, Spacing.spacing14),
        ) {
            // The content animates whenever selectedTab changes. The lambda gets the target state,
            // so the branches read selectedDisplayMode and not selectedTab, which keeps the
            // outgoing content stable during the transition.
            AnimatedContent(selectedTab) { selectedDisplayMode ->
                when (selectedDisplayMode) {
                    DisplayMode.List -> {
                        // Every list action is passed straight through: update and create go to
                        // the caller, and delete-all goes to the view model.
                        JalsaRelEcoModeScheduleListScreenContent(
                            model = viewData.listModel,
                            onUpdateRuleClick = onUpdateRuleClick,
                            onCreateRuleClick = onCreateRuleClick,
                            onDeleteAllRulesClick = onDeleteAllRules
                        )
                    }
                    DisplayMode.Chart -> {
                        // The chart only receives the graph part of the model and adds vertical
                        // padding of its own.
                        ScheduleGraphScreenContent(
                            model = viewData.graphModel,
                            modifier = Modifier.padding(vertical = Spacing.spacing7)
                        )
                    }
                }
            }
        }
    }
}
