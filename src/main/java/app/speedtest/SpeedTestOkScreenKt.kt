/*
 * Builds the Compose screen for a loaded speed test. A scrolling column holds a card with an info
 * banner, an optional network header and the test body, all driven by fields of the loaded state.
 * Connection options, fed by the Wi-Fi box view model's UI state, appear only after the test
 * finishes, and help links come last. The start and cancel callbacks go to the test body, and the
 * link callback goes to the connection options.
 */
package app.speedtest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bellalin.SelfcareDesignSystem
import app.display.NetworkUiModel
import app.display.SpeedTestState
import app.resources.ResourceIds
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareEmptyCard
import app.wifi5.WifiBoxViewModel
import app.wifi5.WifiViewData
import design.theme.DesignTheme

@Composable
fun speedTestHeader(model: NetworkUiModel) {
    // Each header part is drawn only when its model field is non-null, so a model with all three
    // null draws an empty column.
    Column(verticalArrangement = Arrangement.spacedBy(0.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            model.connexionType?.let {
                // connexionType is a string resource id whose text is put into the network label
                // format.
                Text(
                    text = stringResource(ResourceIds.speedTestNetworkLabel, stringResource(it)),
                    style = SelfcareTypography.h2
                )
            }
            model.icon?.let {
                // A null content description makes the icon decorative for accessibility.
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = Spacing.spacing8)
                )
            }
        }
        model.subtitle?.let {
            Text(text = it, style = SelfcareTypography.t1)
        }
    }
}

@Composable
fun speedTestInfoCard() {
    // Only the message is shown here, since the title is null and the content is empty.
    SelfcareDesignSystem.InfoCard(
        title = null,
        message = stringResource(id = ResourceIds.speedTestInfoText),
        modifier = Modifier.padding(bottom = DesignTheme.dimens.large),
        content = {}
    )
}

@Composable
fun speedTestOkScreen(uiModel: SpeedTestState.LoadedState,
                         onCancelButtonClick: () -> Unit,
                         onStartButtonClick: () -> Unit,
                         onLinkClick: OnLinkClick) {

    Column(modifier = Modifier
        .fillMaxWidth()
        .verticalScroll(rememberScrollState())) {
        SelfcareEmptyCard {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing21)
            ) {
                speedTestInfoCard()
                uiModel.network?.let { speedTestHeader(it) }

                // The snapshot state values are read here, so this screen recomposes when speed,
                // progress or the averages change. A null speed is passed through as null.
                speedTestBody(uiModel.step, uiModel.speed?.longValue, uiModel.progress.floatValue,
                    uiModel.downloadAvg.value, uiModel.uploadAvg.value, uiModel.pingAvg.value,
                    uiModel.showShimmer, onStartButtonClick, onCancelButtonClick)
            }
        }

        // Connection options are only offered when the current step asks for them
        if (uiModel.step.isFinished) {
            // The state is collected only while the lifecycle is at least started, and the view
            // model is looked up only once the step is finished.
            val wifiState by viewModel<WifiBoxViewModel>().getUiState().collectAsStateWithLifecycle()
            // The data must be a WifiViewData; any other type makes the cast throw.
            ShowEnhanceConnection(wifiState.data as WifiViewData, onLinkClick)
        }

        SelfcareDesignSystem.BottomHelpView(uiModel.bottomHelpLinks)
    }
}
