/*
 * Renders a scrollable dashboard page with a header and a card holding an illustration, a centered
 * title, a description and a secondary button. DashboardHomeSecuritePage looks up the three texts
 * from string resources and hands its callback unchanged to the body. Pressing the button does not
 * navigate by itself: it passes a fixed URL string to the caller's callback, which decides how to
 * open it.
 */
package dashboard.homesecurite

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import dashboard.connected.DashboardContentColumnHeader
import app.theme.Spacing
import app.theme.SelfcareTypography
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.ui.components.selfcareButtonSecondaryCard
import dashboard4.DashboardModuleCard

/**
 * Stateless body: every text comes from parameters, and onClick only receives the URL to open.
 */
@Composable
fun DashboardHomeSecuriteOpenInWebBody(
    title: String,
    description: String,
    action: String,
    onClick: (String) -> Unit
) {
    // verticalScroll lets the content scroll when the card is taller than the screen, while Top
    // arrangement keeps the header pinned to the top of the column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DashboardContentColumnHeader()

        Spacer(modifier = Modifier.height(Spacing.spacing24))

        DashboardModuleCard(
            null
        ) {
            // spacedBy inserts spacing7 between every child, Spacers included, so explicit Spacers
            // add to it: title to description is spacing7 gap + spacing7 Spacer + spacing7 gap,
            // three times spacing7.
            Column(
                modifier = Modifier.padding(
                    horizontal = Spacing.spacing16,
                    vertical = Spacing.spacing45
                ),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(Spacing.spacing7)
            ) {
                // A null contentDescription makes the image decorative for accessibility services.
                Image(
                    painter = painterResource(DrawableIds.home_securite_illustration),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(vertical = Spacing.spacing7)
                        .size(100.dp, 100.dp)
                )
                Text(
                    text = title,
                    style = SelfcareTypography.h1,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(Spacing.spacing7))
                Text(
                    text = description,
                    style = SelfcareTypography.t2,
                    textAlign = TextAlign.Center
                )
                // Likewise description to button totals spacing7 + spacing14 + spacing7.
                Spacer(modifier = Modifier.height(Spacing.spacing14))
                // The button label comes from action, but the lambda always sends the same URL
                // regardless of label.
                selfcareButtonSecondaryCard(
                    text = action,
                    onClick = { onClick("https://c.operator.example/MCappespaceclient") }
                )
            }
        }
    }
}

/**
 * Resolves strings during composition, so they follow the current locale and configuration.
 */
@Composable
fun DashboardHomeSecuritePage(
    onLinkClicked: (String) -> Unit
) {
    DashboardHomeSecuriteOpenInWebBody(
        title = stringResource(id = ResourceIds.home_securite_title),
        description = stringResource(id = ResourceIds.home_securite_description),
        action = stringResource(id = ResourceIds.home_securite_action),
        onClick = onLinkClicked
    )
}
