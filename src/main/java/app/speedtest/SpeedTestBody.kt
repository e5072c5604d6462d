/*
 * Lays out the speed test screen as a centered column: a dial for the step, elapsed time and start
 * action, a row with the value and three optional texts that shimmers while loading, and a cancel
 * button only during an active step.
 */
package app.speedtest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.keepScreenOn
import androidx.compose.ui.res.stringResource
import app.resources.ResourceIds
import app.theme.Spacing
import app.ui.components.selfcareButtonSecondaryCard
import speedtest2.SpeedTestStep
import theme.compose.util.shimmerLoading

@Composable
fun speedTestBody(
    step: SpeedTestStep,
    elapsedTime: Long?,
    value: Float,
    firstText: String?,
    secondText: String?,
    thirdText: String?,
    isLoading: Boolean,
    onStartButtonClick: () -> Unit,
    onCancelButtonClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(Spacing.spacing21),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SpeedTestDial(step, elapsedTime, isLoading, onStartButtonClick)
        // Only the values row gets the shimmer modifier; the dial is passed isLoading directly
        // instead.
        val modifier = if (isLoading) {
            Modifier.shimmerLoading()
        } else {
            Modifier
        }
        SpeedTestValuesRow(step, value, firstText, secondText, thirdText, modifier)

        // The cancel button is only offered while the step is running; the screen stays on meanwhile.
        if (step.isActive) {
            // The screen stays awake only as long as this button is composed, because keepScreenOn
            // sits on its modifier.
            selfcareButtonSecondaryCard(
                text = stringResource(ResourceIds.speedTestCancel),
                onClick = onCancelButtonClick,
                modifier = Modifier.keepScreenOn()
            )
        }
    }
}
