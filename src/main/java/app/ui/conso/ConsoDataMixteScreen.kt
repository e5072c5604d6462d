/*
 * Shows one roaming area's mobile data consumption as a column of labelled progress bars inside a
 * card. ConsoDataMixteScreen gets a ConsoDataViewModel for the given mode, collects its screen
 * state with lifecycle awareness, and hands the state to SelfcareComposeScreen.
 * SelfcareComposeScreen calls back into ConsoDataMixteScreenContent with the model. The content
 * puts an optional warning card first, then either an empty-state placeholder when there are no
 * rows or one progress bar per row.
 */
package app.ui.conso

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.slot.UiText
import app.appointment.state.SelfcareComposeScreen
import app.bellalin.SelfcareDesignSystem
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.progress.LabeledProgressbarModel
import design.theme.DesignTheme
import zone.RoamingArea

@Composable
fun ConsoDataMixteScreen(
    mode: RoamingArea,
    modifier: Modifier = Modifier
) {
    // The factory is only used when no ConsoDataViewModel exists yet for the current
    // ViewModelStoreOwner; otherwise the existing instance and its mode are returned.
    val vm = viewModel<ConsoDataViewModel>(
        factory = ConsoDataViewModel.createFactory(mode)
    )
    val state by vm.getUiState().collectAsStateWithLifecycle()
    SelfcareComposeScreen(screenData = state, warningHostState = vm.getSnackbarHostState()) {
        // The cast holds for this view model because it starts with UiModel() and every update it
        // makes builds a UiModel.
        ConsoDataMixteScreenContent(it as UiModel, modifier)
    }
}

@Composable
fun ConsoDataMixteScreenContent(
    model: UiModel,
    modifier: Modifier = Modifier) {
    // The card adds no padding, so the inner column alone decides spacing and insets.
    SelfcareDesignSystem.EmptyCard(
        modifier = modifier,
        padding = PaddingValues(0.dp)
    ) {
        val padding = DesignTheme.dimens.medium
        Column(
            modifier = if (model.data.isEmpty()) {
                Modifier.fillMaxHeight()
            } else {
                // Order matters: consumeWindowInsets marks the same amount as the padding above as
                // already used. The later windowInsetsPadding and navigationBarsPadding then only
                // add the part of the insets that goes beyond that padding, instead of stacking
                // both.
                Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = padding, vertical = padding)
                    .consumeWindowInsets(PaddingValues(horizontal = padding, vertical = padding))
                    .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))
                    .navigationBarsPadding()
            },
            verticalArrangement = Arrangement.spacedBy(padding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The warning shows above both the empty and the filled state; ConsoDataViewModel sets
            // it only for RoamingArea.FOREIGN.
            model.warning?.let {
                SelfcareDesignSystem.InfoCard(
                    null,
                    message = it.composeString(),
                    modifier = Modifier.padding(padding),
                    content = { Icon(Icons.Outlined.Info, contentDescription = null) }
                )
            }
            if (model.data.isEmpty()) {
                SelfcareDesignSystem.ErrorOrEmptyContent(
                    title = stringResource(ResourceIds.conso_data_empty_title),
                    subtitle = stringResource(ResourceIds.conso_data_empty_description),
                    icon = DrawableIds2.ic_conso_data_empty
                )
            } else {
                // Each bar's index is its position after the view model's date sort. Percent is
                // already scaled against the largest value, so values 2 and 4 give fills of 0.5
                // and 1.0.
                val progressData = model.data.mapIndexed { index, data ->
                    LabeledProgressbarModel(
                        index,
                        UiText.PlainText(data.dateLabel),
                        UiText.PlainText(data.consoLabel),
                        data.percent
                    )
                }
                SelfcareDesignSystem.ProgressBarColumnWithLabels(
                    progressData
                )
            }
        }
    }
}
