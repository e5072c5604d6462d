/*
 * Shows the dashboard screen for a user who is not connected and sends the user's choices to a
 * NotConnectedViewModel. DashboardNotConnectedView gets the view model, hands NotConnectedScreen
 * callbacks that call the view model's connect methods, and passes on the caller's track-order
 * callback unchanged. It then collects the view model's event flow with a
 * NotConnectedEventCollector. NotConnectedCommon picks one of two layouts based on whether a
 * number is present. Both layouts have the same hero header and end with the same track-order
 * button.
 */
package dashboard.notconnected

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import dashboard4.ConnectionStateData.DashboardNotConnectedScreenData
import app.resources.R
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.selfcareButtonPrimaryCard
import app.ui.components.selfcareButtonSecondaryCard

@Composable
fun DashboardNotConnectedView(
    data: DashboardNotConnectedScreenData,
    onTrackOrderClicked: () -> Unit,
) {
    // viewModel() returns the instance kept by the nearest ViewModelStoreOwner, so each
    // recomposition reuses the same view model and its event flow instead of creating new ones.
    val notConnectedViewModel: NotConnectedViewModel = viewModel()
    // The three connect callbacks are fresh lambdas that forward to the view model; only the
    // track-order callback comes from the caller.
    NotConnectedScreen(
        data.number,
        useThisAccountClicked = { notConnectedViewModel.connectAgs() },
        otherAccountClicked = { notConnectedViewModel.connectExplicit() },
        onConnectButtonClicked = { notConnectedViewModel.connect() },
        onTrackOrderButtonClicked = onTrackOrderClicked
    )
    // The context is read during composition so that the collector built inside LaunchedEffect can
    // reach the application through it.
    val context: Context = LocalContext.current
    // With the key Unit, collection starts once when this composable enters composition and is
    // cancelled when it leaves; recompositions do not restart it.
    LaunchedEffect(Unit) {
        // collect suspends for as long as the flow is active and passes each emitted action to the
        // collector in order.
        notConnectedViewModel.eventFlow.collect(NotConnectedEventCollector(context))
    }
}

@Composable
fun NotConnectedCommon(
    number: String?,
    useThisAccountClicked: () -> Unit,
    otherAccountClicked: () -> Unit,
    onConnectButtonClicked: () -> Unit,
    onTrackOrderButtonClicked: () -> Unit,
) {
    // A number such as "0612" leads to NotConnectedWithAgs showing that number, while null or ""
    // leads to NotConnectedWithoutAgs; the isNullOrEmpty check also smart-casts number to a
    // non-null String for the first call.
    if (!number.isNullOrEmpty()) {
        NotConnectedWithAgs(
            number,
            useThisAccountClicked,
            otherAccountClicked,
            onTrackOrderButtonClicked
        )
    } else {
        NotConnectedWithoutAgs(
            onConnectButtonClicked,
            onTrackOrderButtonClicked
        )
    }
}

@Composable
fun NotConnectedWithAgs(
    number: String,
    useThisAccountClicked: () -> Unit,
    otherAccountClicked: () -> Unit,
    onTrackOrderButtonClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(
                horizontal = Spacing.spacing15,
                vertical = Spacing.spacing14
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(
            modifier = Modifier.height(
                Spacing.spacing21
            ),
        )
        // A null contentDescription makes accessibility services treat the hero image as
        // decorative and skip it.
        Image(
            painter = painterResource(R.drawable.dashboars_hero_visual),
            contentDescription = null,
            modifier = Modifier.padding(vertical = Spacing.spacing21)
        )

        Text(
            text = stringResource(id = R.string.m4_message),
            textAlign = TextAlign.Center,
            style = SelfcareTypography.t2
        )
        // The number is shown exactly as received, with no formatting.
        Text(
            text = number,
            textAlign = TextAlign.Center,
            style = SelfcareTypography.h3
        )

        Spacer(
            modifier = Modifier.height(
                Spacing.spacing14
            ),
        )
        Text(
            text = stringResource(id = R.string.g14_message),
            textAlign = TextAlign.Center,
            style = SelfcareTypography.t3Grey
        )

        Spacer(
            modifier = Modifier
                .height(
                    Spacing.spacing14
                ),
        )
        // The buttons appear in this order: primary use-this-account, then secondary
        // other-account, then track-order. All three share the same padding values, so change them
        // together to keep the buttons matching.
        selfcareButtonPrimaryCard(
            text = stringResource(id = R.string.i14_message),
            onClick = useThisAccountClicked,
            contentPadding = PaddingValues(horizontal = Spacing.spacingMedium, vertical = Spacing.spacingLarge),
            textPadding = PaddingValues(horizontal = Spacing.spacing14Alt2, vertical = Spacing.spacing14Alt),
        )
        selfcareButtonSecondaryCard(
            text = stringResource(id = R.string.j14_message),
            onClick = otherAccountClicked,
            contentPadding = PaddingValues(horizontal = Spacing.spacingMedium, vertical = Spacing.spacingLarge),
            textPadding = PaddingValues(horizontal = Spacing.spacing14Alt2, vertical = Spacing.spacing14Alt),
        )
        selfcareButtonSecondaryCard(
            text = stringResource(id = R.string.ag_button),
            onClick = onTrackOrderButtonClicked,
            contentPadding = PaddingValues(horizontal = Spacing.spacingMedium, vertical = Spacing.spacingLarge),
            textPadding = PaddingValues(horizontal = Spacing.spacing14Alt2, vertical = Spacing.spacing14Alt),
        )
    }
}

@Composable
fun NotConnectedWithoutAgs(
    onConnectButtonClicked: () -> Unit,
    onTrackOrderButtonClicked: () -> Unit,
) {
    // This uses the same padding and hero header as NotConnectedWithAgs, but with no number, an h1
    // headline and a single connect button.
    Column(
        modifier = Modifier
            .padding(
                horizontal = Spacing.spacing15,
                vertical = Spacing.spacing14
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(
            modifier = Modifier.height(
                Spacing.spacing21
            ),
        )
        Image(
            painter = painterResource(R.drawable.dashboars_hero_visual),
            contentDescription = null,
            modifier = Modifier.padding(vertical = Spacing.spacing21)
        )

        Text(
            text = stringResource(id = R.string.y4_message),
            textAlign = TextAlign.Center,
            style = SelfcareTypography.h1
        )

        Text(
            text = stringResource(id = R.string.x4_message),
            textAlign = TextAlign.Center,
            style = SelfcareTypography.t2
        )

        Spacer(
            modifier = Modifier
                .height(
                    Spacing.spacing14
                ),
        )
        // The primary connect button comes first, followed by the same track-order button as the
        // other layout.
        selfcareButtonPrimaryCard(
            text = stringResource(id = R.string.s4_message),
            onClick = onConnectButtonClicked,
            contentPadding = PaddingValues(horizontal = Spacing.spacingMedium, vertical = Spacing.spacingLarge),
            textPadding = PaddingValues(horizontal = Spacing.spacing14Alt2, vertical = Spacing.spacing14Alt),
        )
        selfcareButtonSecondaryCard(
            text = stringResource(id = R.string.ag_button),
            onClick = onTrackOrderButtonClicked,
            contentPadding = PaddingValues(horizontal = Spacing.spacingMedium, vertical = Spacing.spacingLarge),
            textPadding = PaddingValues(horizontal = Spacing.spacing14Alt2, vertical = Spacing.spacing14Alt),
        )
    }
}
